/*
 * Follows the coupon tab for a logged-in member. New coupons put a badge on the tab, and opening
 * the list clears the badge and shows the backend's four coupons. Pressing the use button in the
 * first coupon's detail switches its state from usable to used. The detail activity is built by
 * hand from the intent the list started, because Robolectric records started activities instead of
 * running them.
 */
package custom.view.coupon

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponDetailFragment
import com.seldedex.ma2.app.StartedApp.shown
import com.seldedex.ma2.app.StartedApp.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CouponListTest {

    @get:Rule val process = StartedApp.process

    @Test
    fun theCouponTabListsTheBackendsCouponsAndUsingOneFromItsDetailMarksItUsed() {
        StartedApp.login(StartedApp.launch(), "1000000001", "pass1234")
        val activity = StartedApp.launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        // the member's new coupons: a badge on the coupon tab, which opening the list clears
        waitFor("the coupon tab's badge") { nav.getBadge(nav.menu.getItem(1).itemId)?.isVisible == true }
        nav.findViewById<View>(nav.menu.getItem(1).itemId).performClick()
        waitFor { activity.shown<EyeCityCommonCouponListFragment>() != null }
        val list = activity.shown<EyeCityCommonCouponListFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // 4 is the number of coupons the backend holds for this member.
        waitFor { list.adapter?.itemCount == 4 }
        // By the time the list has loaded, the badge is gone.
        assertFalse(nav.getBadge(nav.menu.getItem(1).itemId)?.isVisible == true)

        list.getChildAt(0).performClick()
        // The row opens its detail with startActivityForResult, so the intent is read from the
        // for-result queue.
        val detailIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CouponDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(CouponDetailActivity::class.java, detailIntent).setup().get()
        // single() also fails if the activity hosts anything but exactly one fragment. The
        // fragment's _binding is read directly to reach its views.
        val views = (detail.supportFragmentManager.fragments.single() as CouponDetailFragment)._binding!!
        assertEquals("利用可能", views.state.text.toString())
        views.useButton.performClick()
        assertEquals("使用済み", views.state.text.toString())
        // A used coupon can't be used again, because the button is disabled.
        assertFalse(views.useButton.isEnabled)
    }
}

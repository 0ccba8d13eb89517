/*
 * Checks the menu tab's banner list. The list shows the backend's banners after a header row, and
 * tapping banners opens the content tab and the coupon tab. Each tap first reopens the menu tab,
 * because the previous banner tap switched away from it.
 */
package custom.view.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.shown
import com.seldedex.ma2.app.StartedApp.waitFor
import custom.view.content.EyeCityCommonContentListFragment
import custom.view.coupon.EyeCityCommonCouponListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuBannersTest {

    @get:Rule val process = StartedApp.process

    @Test
    fun theMenuTabShowsTheBackendsMenuBannersAndTheyOpenTheirTabs() {
        val activity = StartedApp.launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        fun tapBanner(position: Int) {
            // Item 4 of the bottom navigation is the menu tab.
            nav.findViewById<View>(nav.menu.getItem(4).itemId).performClick()
            waitFor { activity.shown<MenuFragment>() != null }
            val banners = activity.shown<MenuFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rv_other_banner_list)
            // ME1's one banner and ME2's two, after the list's header row
            waitFor { banners.adapter?.itemCount == 4 }
            assertEquals(View.VISIBLE, banners.visibility)
            // Giving the list a size and layout by hand makes view holders exist, so
            // findViewHolderForAdapterPosition does not return null.
            banners.measure(0, 0)
            banners.layout(0, 0, 1080, 1920)
            banners.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.btn_bottom_menu_banner).performClick()
        }

        // ME2's left banner (FUNC benefit_app:) opens the contents tab, its right one (FUNC common_coupon:) the coupon tab
        tapBanner(2)
        waitFor { activity.shown<EyeCityCommonContentListFragment>() != null }
        tapBanner(3)
        waitFor { activity.shown<EyeCityCommonCouponListFragment>() != null }
        // The coupon banner also moves the bottom navigation's selection to item 1, not just the
        // shown fragment.
        assertEquals(nav.menu.getItem(1).itemId, nav.selectedItemId)
    }
}

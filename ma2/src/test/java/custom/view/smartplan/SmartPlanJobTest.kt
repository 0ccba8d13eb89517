/*
 * Drives the smart plan tab through the running app: it logs in as a seeded member, switches the
 * bottom navigation to its fourth item and reloads the plan. It then waits for the expiry text and
 * the two banner lists, and follows the order, order-history and matomewari links in turn. Each
 * link is checked through the local `opened`, which waits for another screen to replace the plan,
 * reads that screen's decrypted `url` argument and pops back, so the next link is tapped on the
 * plan again.
 */
package custom.view.smartplan

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The smart plan tab: the member's prescription expiry on reload, and its order, history and matomewari links. */
@RunWith(RobolectricTestRunner::class)
class SmartPlanJobTest {

    @get:Rule val process = StartedApp.process

    @Test
    fun smartPlanReloadsThePrescriptionAndOpensItsLinks() {
        val activity = StartedApp.launch()
        StartedApp.login(activity, "1000000001", "pass1234")

        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        // Index 3 is the fourth menu item. Setting `selectedItemId` switches to the screen that
        // `waitForScreen` expects as a SmartPlanFragment.
        nav.selectedItemId = nav.menu.getItem(3).itemId
        val plan = waitForScreen<SmartPlanFragment>(activity)
        val view = plan.requireView()
        view.findViewById<View>(R.id.image_reload).performClick()
        // The year "2030", month "03" and day "31" are passed as format arguments. Spaces are
        // stripped from the formatted string, so `limit_date` is expected to show the date without
        // them.
        val expiry = app.getString(R.string.eyecity_smartplan_limit_date, "2030", "03", "31").replace(" ", "")
        // The wait covers the reload's response arriving after the click. An assertion made
        // straight away could read the old text.
        waitFor { view.findViewById<TextView>(R.id.limit_date).text.toString() == expiry }
        assertEquals(app.getString(R.string.membership_card_member_several_prescriptions_available),
            view.findViewById<TextView>(R.id.text_prescription_status).text.toString())
        // the backend's H1 and H2 banners, one each
        for (id in listOf(R.id.banner_container, R.id.banner_container2)) {
            // The `as?` and `?.` chain makes a banner that is not yet inflated read as not ready
            // rather than throw, so `waitFor` keeps polling.
            waitFor { (view.findViewById<android.view.ViewGroup>(id).getChildAt(0) as? android.view.ViewGroup)?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)?.adapter?.itemCount == 1 }
        }

        // A local helper shared by the three link checks; it returns the page URL the web screen
        // was given.
        fun opened(): String {
            waitFor("the web screen") { screen(activity) !is SmartPlanFragment }
            val web = screen(activity)!!
            // the web screen takes its page URL encrypted
            val url = custom.util.EyeCityCipher.decrypt(web.requireArguments().getString("url")).toString()
            // Popping back restores the plan, so the next click lands on the same `view`. Without
            // it, the next `opened()` would find the web screen already on top.
            activity.supportFragmentManager.popBackStackImmediate()
            return url
        }
        view.findViewById<View>(R.id.button_order).performClick()
        opened().let { assertTrue(it, it.contains("/web/basket")) }
        view.findViewById<View>(R.id.text_order_history).performClick()
        opened().let { assertTrue(it, it.contains("/web/mypage/order_history")) }
        val matomewari = view.findViewById<TextView>(R.id.text_matomewari)
        (matomewari.text as Spannable).getSpans(0, matomewari.text.length, ClickableSpan::class.java)[0].onClick(matomewari as View)
        opened().let { assertTrue(it, it.contains("/web/matomewari")) }
    }
}

/*
 * Robolectric tests of how the application routes push taps and in-app message transitions to
 * screens. The push tests launch with the Intent the application builds from a push's command, id
 * and further fields, then check the screen or started activity it leads to and that the backend
 * saw the open. The last test reads the private transaction listener out of NautilusMessaging by
 * reflection and feeds it transition types one by one, reading the bottom tab, the screen shown or
 * the activities started after each.
 */
package com.seldedex.ma2.app

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusTransactionListener
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push-notification taps and the in-app message transitions that MAApplication routes. */
@RunWith(RobolectricTestRunner::class)
class InAppMessageJobTest {

    @get:Rule val process = StartedApp.process

    @Test
    fun aPushTapOpensItsCommandAfterTheLauncherAndIsReportedOpened() {
        // The push's command comes first and its id second; the id 7 is what the backend must
        // record as opened.
        val activity = launch(app.provideIntent("lenz_exchange:1", "7", "1", "次回購入日"))
        // waitFor polls until the lens timer fragment is on screen; the label names the wait.
        waitFor("the lens timer") { screen(activity) is EyeCityLensExchangeTimerFragment }
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
        // The tab row must then have its second tab, index 1, selected.
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(7, NautilusBackend.section("notification").getJSONArray("opened").getJSONObject(0).getInt("push_id"))
    }

    @Test
    fun aPushToAMembersCouponOpensItsDetailOnce() {
        // A member's coupon needs a logged-in user, so a launch and login come before the push.
        StartedApp.login(launch(), "1000000001", "pass1234")
        launch(app.provideIntent("individual_coupon:301", "8", "1", "お誕生月クーポン"))
        // Idling five times lets chained posted work settle before the started activities are
        // counted.
        repeat(5) { idle() }
        // The sequence drains the started-activity queue until it is empty; exactly one of them
        // must be the coupon's detail.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }
        assertEquals(1, started.count { it == CouponDetailActivity::class.java.name })
    }

    @Test
    fun eachInAppMessageOpensItsScreen() {
        val activity = launch()
        // The listener sits in a private field of the NautilusMessaging object, so reflection
        // makes it accessible and reads it.
        val listener = NautilusMessaging::class.java.getDeclaredField("transactionListener")
            .apply { isAccessible = true }.get(NautilusMessaging) as NautilusTransactionListener
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)

        fun screen(type: String): String {
            listener.invokeInAppTransition(type)
            idle()
            // screen(activity) here is StartedApp's imported screen, since this local helper takes
            // a String.
            return screen(activity)!!.javaClass.simpleName
        }
        fun tab(type: String): Int {
            listener.invokeInAppTransition(type)
            idle()
            // Returns the index of the menu item whose id is the selected one; for 90-1 that index
            // must be 4.
            return (0 until nav.menu.size()).first { nav.menu.getItem(it).itemId == nav.selectedItemId }
        }
        fun started(type: String): List<String> {
            // Draining the queue first leaves only the activities this transition starts in the
            // list returned.
            generateSequence { shadowOf(app).nextStartedActivity }.count()
            listener.invokeInAppTransition(type)
            idle()
            return generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.shortClassName ?: it.toString() }.toList()
        }

        assertEquals(4, tab("90-1"))
        assertEquals(3, tab("90-1-10"))
        assertEquals(0, tab("2-1"))
        assertEquals("NautilusNotificationListViewFragment", screen("5"))
        assertEquals("EyeCityLensExchangeTimerFragment", screen("7-2-1"))
        assertEquals("ContentDetailFragment", screen("4-2:11"))
        assertEquals("EyeCityLoginFragment", screen("9-1"))
        assertEquals("EyeCityCardConfirmFragment", screen("9-3"))
        assertEquals("RegistrationMailFragment", screen("10-1"))
        assertEquals("EyeCityNetRegisterSendMailFragment", screen("11-1"))
        assertEquals("EyeCityEasyRegisterSendMailFragment", screen("12-1"))
        // Only the simple class name after the last dot is compared.
        assertEquals(listOf("NautilusInAppBrowserActivity"), started("90-3").map { it.substringAfterLast('.') })
        assertEquals(listOf("NautilusInAppBrowserActivity"), started("90-4").map { it.substringAfterLast('.') })
        // 90-2: the backend's introduction pages
        listener.invokeInAppTransition("90-2")
        idle()
        // 90-2 starts a view of the backend's introduction URL, read from the started Intent's
        // data.
        assertEquals(StartedApp.server.baseUrl() + "/web/introduction", shadowOf(app).nextStartedActivity.dataString)

        // a coupon's detail is for members only
        assertEquals(emptyList<String>(), started("3-2:1"))
        StartedApp.login(activity, "1000000001", "pass1234")
        // After the login the same type starts exactly one activity.
        assertEquals(1, started("3-2:1").size)
    }
}

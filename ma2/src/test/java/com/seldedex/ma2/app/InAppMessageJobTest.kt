package com.seldedex.ma2.app

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusTransactionListener
import custom.service.LoginService
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push-notification taps and the in-app message transitions that MAApplication routes. */
@RunWith(RobolectricTestRunner::class)
class InAppMessageJobTest {

    private val app: MAApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        stub.server.StubServer.start(stub.server.StubServer.configuredPort())
    }

    @Test
    fun aPushTapOpensItsCommandAfterTheLauncher() {
        val activity = launch(app.provideIntent("lenz_exchange:1", "7", "1", "次回購入日"))
        await { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is EyeCityLensExchangeTimerFragment }
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun eachInAppMessageOpensItsScreen() {
        val activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val listener = NautilusMessaging::class.java.getDeclaredField("transactionListener")
            .apply { isAccessible = true }.get(NautilusMessaging) as NautilusTransactionListener
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)

        fun screen(type: String): String {
            listener.invokeInAppTransition(type)
            idle()
            return activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass.simpleName
        }
        fun tab(type: String): Int {
            listener.invokeInAppTransition(type)
            idle()
            return (0 until nav.menu.size()).first { nav.menu.getItem(it).itemId == nav.selectedItemId }
        }
        fun started(type: String): List<String> {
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
        assertEquals(listOf("NautilusInAppBrowserActivity"), started("90-3").map { it.substringAfterLast('.') })
        assertEquals(listOf("NautilusInAppBrowserActivity"), started("90-4").map { it.substringAfterLast('.') })
        // 90-2: the backend's introduction pages
        listener.invokeInAppTransition("90-2")
        idle()
        assertEquals("http://localhost:18080/web/introduction", shadowOf(app).nextStartedActivity.dataString)

        // a coupon's detail is for members only
        assertEquals(emptyList<String>(), started("3-2:1"))
        var loggedIn = false
        LoginService.execLogin(activity, null, "1000000001", "pass1234", true, object : LoginService.LoginListener {
            override fun onSucceeded() { loggedIn = true }
            override fun onNetworkError() = fail("network")
            override fun onFailed(errorMsg: String) = fail(errorMsg)
        })
        await { loggedIn }
        assertEquals(1, started("3-2:1").size)
    }

    private fun launch(intent: Intent): MainActivity {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // the launcher's hand-over to MainActivity is the last activity started
        val main = generateSequence { shadowOf(app).nextStartedActivity }.last()
        return Robolectric.buildActivity(MainActivity::class.java, main).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        repeat(200) {
            idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }
}

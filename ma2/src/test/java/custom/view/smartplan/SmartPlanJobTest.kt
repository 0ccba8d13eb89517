package custom.view.smartplan

import android.app.Application
import android.os.Looper
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import custom.service.LoginService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The smart plan tab: the member's prescription expiry on reload, and its order, history and matomewari links. */
@RunWith(RobolectricTestRunner::class)
class SmartPlanJobTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        stub.server.StubServer.start(stub.server.StubServer.configuredPort())
    }

    @Test
    fun smartPlanReloadsThePrescriptionAndOpensItsLinks() {
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = generateSequence { shadowOf(app).nextStartedActivity }.last()
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        idle()
        var loggedIn = false
        LoginService.execLogin(activity, null, "1000000001", "pass1234", true, object : LoginService.LoginListener {
            override fun onSucceeded() { loggedIn = true }
            override fun onNetworkError() = fail("network")
            override fun onFailed(errorMsg: String) = fail(errorMsg)
        })
        await { loggedIn }

        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        nav.selectedItemId = nav.menu.getItem(3).itemId
        idle()
        val plan = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SmartPlanFragment
        val view = plan.requireView()
        view.findViewById<View>(R.id.image_reload).performClick()
        val expiry = app.getString(R.string.eyecity_smartplan_limit_date, "2030", "03", "31").replace(" ", "")
        await { view.findViewById<TextView>(R.id.limit_date).text.toString() == expiry }
        assertEquals(app.getString(R.string.membership_card_member_several_prescriptions_available),
            view.findViewById<TextView>(R.id.text_prescription_status).text.toString())
        // the backend's H1 and H2 banners, one each
        for (id in listOf(R.id.banner_container, R.id.banner_container2)) {
            await { (view.findViewById<android.view.ViewGroup>(id).getChildAt(0) as? android.view.ViewGroup)?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)?.adapter?.itemCount == 1 }
        }

        fun opened(): String {
            await { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) !is SmartPlanFragment }
            val web = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            // the web screen takes its page URL encrypted
            val url = custom.util.EyeCityCipher.decrypt(web.requireArguments().getString("url")).toString()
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

/*
 * Launches MainActivity through the launcher and checks the screen in its container after each
 * bottom tab, after each route, and after a mail link. Tabs are selected on the
 * BottomNavigationView and routes go through `NautilusNavigation.navigate`. After each step the
 * main looper is idled so that fragment transactions commit before `screen` reads the container. A
 * route that starts an activity is checked by draining the activities started since the last step,
 * so a fragment route is checked by the container's new screen and an activity route by exactly
 * one started intent.
 */
package com.seldedex.ma2.app

import androidx.fragment.app.Fragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.view.ContentDetailFragment
import com.seldedex.ma2.content.view.NautilusContentListFragment
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.NautilusCouponListFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewFragment
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import custom.view.WebServiceFragment
import custom.view.codereader.EyeCityScanFragment
import custom.view.content.EyeCityCommonContentListFragment
import custom.view.coupon.EyeCityCommonCouponListFragment
import custom.view.login.EyeCityCardConfirmFragment
import custom.view.login.EyeCityLoginFragment
import custom.view.membership.EyeCityMemberShipCardFragment
import custom.view.menu.MenuFragment
import custom.view.menu.license.LicenseRootFragment
import custom.view.registration.EyeCityEasyRegisterSendMailFragment
import custom.view.registration.EyeCityNetRegisterConfirmFragment
import custom.view.registration.EyeCityNetRegisterInputFragment
import custom.view.registration.EyeCityNetRegisterSendMailFragment
import custom.view.registration.RegistrationMailFragment
import custom.view.smartplan.SmartPlanFragment
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import custom.view.top.EyeCityTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shell: the start, the bottom tabs, the routes, and a launch from a link. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    @get:Rule val process = StartedApp.process

    @Test
    fun startShowsTheTopScreenAboveTheTabs() {
        val main = launch()
        // The top screen is not the container's fragment: it is the primary navigation fragment of
        // the host in `home_main_content_view`.
        val host = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is EyeCityTopFragment)
        val tabs = main.findViewById<BottomNavigationView>(R.id.home_navigation).menu
        // The titles are read in menu order, so a reordered menu fails here even if the same five
        // tabs exist.
        assertEquals(listOf("トップ", "クーポン", "お知らせ", "スマートプラン", "メニュー"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }

    @Test
    fun eachTabOpensItsScreen() {
        val main = launch()
        val navigation = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        // The list is ordered by the tab each selection opens. Index i selects menu item (i + 1) %
        // 5, so i = 0 selects item 1 and expects the coupon list, and i = 4 selects item 0 and
        // expects the top screen, which leaves the start tab selected again.
        val screens = listOf(EyeCityCommonCouponListFragment::class.java, EyeCityCommonContentListFragment::class.java,
            SmartPlanFragment::class.java, MenuFragment::class.java, EyeCityTopFragment::class.java)
        screens.forEachIndexed { i, type ->
            navigation.selectedItemId = navigation.menu.getItem((i + 1) % screens.size).itemId
            // Runs 50 ms of the main looper so that the tab's fragment transaction commits before
            // `screen` reads the container.
            idle()
            assertEquals(type, screen(main)?.javaClass)
        }
    }

    @Test
    fun eachRouteOpensItsScreen() {
        val main = launch()
        // `mapOf` keeps insertion order, so the routes run in the listed order, each on top of the
        // screen the previous one left. Colon-separated parts after a route's name are its
        // arguments. Two consecutive entries open EyeCityLensExchangeTimerFragment, which is why
        // the check below compares instances and not only classes.
        val routes = mapOf(
            // addRoutesFromApp
            "top" to EyeCityTopFragment::class.java,
            "hoshitokibin" to SmartPlanFragment::class.java,
            "menu" to MenuFragment::class.java,
            "licence" to LicenseRootFragment::class.java,
            "login:null:DEFAULT:TOP:null" to EyeCityLoginFragment::class.java,
            "scan" to EyeCityScanFragment::class.java,
            "card_confirm:1000000001" to EyeCityCardConfirmFragment::class.java,
            "eyeCityNetRegisterSendMailFragment:TOP:null" to EyeCityNetRegisterSendMailFragment::class.java,
            "eyeCityEasyRegisterSendMail" to EyeCityEasyRegisterSendMailFragment::class.java,
            "registrationMailFragment" to RegistrationMailFragment::class.java,
            "common_coupon" to EyeCityCommonCouponListFragment::class.java,
            "membership_card" to EyeCityMemberShipCardFragment::class.java,
            "check:net" to EyeCityNetRegisterConfirmFragment::class.java,
            "eyeCityNetRegisterInputFragment:1000000001:ア:イ:19900101:0312345678:t" to EyeCityNetRegisterInputFragment::class.java,
            "webServiceFragment:help:false:false:false:true:1:null:false" to WebServiceFragment::class.java,
            "eyeCityLensExchangeTimerFragment:0" to EyeCityLensExchangeTimerFragment::class.java,
            "lenz_exchange:1" to EyeCityLensExchangeTimerFragment::class.java,
            "content" to EyeCityCommonContentListFragment::class.java,
            // addRoutesFromNautilus (the shop and lottery routes: ShopLotteryRouteTest)
            "common_coupon:1" to CouponDetailActivity::class.java,
            "individual_coupon:1" to CouponDetailActivity::class.java,
            "coupon_store:1" to CouponDetailActivity::class.java,
            "individual_active_coupon:1" to CouponDetailActivity::class.java,
            "favorite_coupon" to NautilusCouponListFragment::class.java,
            "content:1" to ContentDetailFragment::class.java,
            "private_content:1" to ContentDetailFragment::class.java,
            "favorite_shop_content:1" to ContentDetailFragment::class.java,
            "favorite_content" to NautilusContentListFragment::class.java,
            "pushbox" to NautilusNotificationListViewFragment::class.java,
            "stamp" to StampCardListWithGpsActivity::class.java,
            "stamp:1" to StampCardDetailWithGpsActivity::class.java,
            "oss_licenses" to OssLicensesMenuActivity::class.java,
            "stamp_rally" to StampRallyListWithGpsActivity::class.java,
            "stamp_rally:1" to StampRallyDetailWithGpsActivity::class.java,
            "benefit_app" to NautilusContentListFragment::class.java,
            "benefit_app:1" to ContentDetailFragment::class.java,
            "benefit_individual:1" to ContentDetailFragment::class.java,
            "benefit_store:1" to ContentDetailFragment::class.java,
            "web:faq_eye_city" to NautilusInAppBrowserActivity::class.java,
        )
        routes.forEach { (path, type) ->
            val before = screen(main)
            // `navigate` returns whether a route took the path. The path is the assertion message,
            // so a failure names the route.
            assertTrue(path, NautilusNavigation.navigate(path, R.id.fragment_container))
            idle()
            // `generateSequence` stops at the first null, so this drains every activity started
            // since the last drain. The list is taken for every route, so a fragment route's
            // leftovers are never counted against the next activity route.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
            // The expected class decides the check: a Fragment subclass must land in the
            // container, anything else must be started as an activity.
            if (Fragment::class.java.isAssignableFrom(type)) {
                // Identity rather than type, so a route to the class already shown must still put
                // in a new instance.
                assertTrue(path, screen(main) !== before)
                assertEquals(path, type, screen(main)?.javaClass)
            } else {
                // The list must hold exactly one started activity, of the expected class; a second
                // start or none fails.
                assertEquals(path, listOf(type.name), started)
            }
        }
        // the route `${url}`: an http(s) link opens in a Custom Tab
        assertTrue(NautilusNavigation.navigate("http://localhost/web/faq", R.id.fragment_container))
        // The route loop drained the started activities, so the next one is the Custom Tab's
        // intent, whose data must be the link itself.
        idle()
        assertEquals("http://localhost/web/faq", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aMailLinkOpensTheRegistrationCheck() {
        // A URL-scheme link carrying the mail token as a query parameter, as a confirmation mail
        // opens the app.
        val link = "jp.co.caltavio://check/net?mail_token=T0KEN"
        val main = launch(link)
        // `waitForScreen` returns only once the container holds this type and its view exists, so
        // its arguments are set.
        val check = waitForScreen<EyeCityNetRegisterConfirmFragment>(main)
        // The token must reach the fragment's arguments unchanged under this key.
        assertEquals("T0KEN", check.requireArguments().getString("KEY_INTENT_EXTRA_MAIL_TOKEN"))
    }
}

/*
 * Drives the top tab of the running app for each kind of user: a non-member, temporary and
 * easy-mail registrants, a store member, a net member, and a user the SDK backend refuses. `top`
 * waits for whichever top fragment is current to have a binding. `cards` idles and then reads the
 * member-card rows from its list, and the two View extensions read a card's text and whether its
 * QR image is a bitmap. Each test builds its state through app paths such as saved registration
 * results, the easy-mail flow plus the fake server's activate endpoint, ValidateService or login.
 * A fresh launch then shows the top screen built from that state.
 */
package custom.view.top

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.button
import com.seldedex.ma2.app.StartedApp.shown
import com.seldedex.ma2.app.StartedApp.view
import com.seldedex.ma2.app.StartedApp.views
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.app.StartedApp.yes
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.databinding.FragmentEyeCityTopBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewFragment
import custom.api.result.EyeCityApiEasyMailRegistrationResult
import custom.api.result.EyeCityApiRegTempResult
import custom.service.ValidateService
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.view.WebServiceFragment
import custom.view.menu.MenuFragment
import custom.view.registration.EyeCityEasyRegisterConfirmFragment
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TopScreenTest {

    @get:Rule val process = StartedApp.process

    private fun top(activity: MainActivity): FragmentEyeCityTopBinding {
        // the top tab opened again goes into MainActivity's container, over the tab host's first top screen
        val top = { StartedApp.screen(activity) as? EyeCityTopFragment ?: activity.shown<EyeCityTopFragment>() }
        // The wait is on the binding rather than the fragment, because the fragment can be found
        // before its view is built.
        waitFor("the top screen") { top()?._binding != null }
        return top()!!._binding!!
    }

    private fun cards(activity: MainActivity): List<View> {
        val list = top(activity).eyeCityTopMemberStatus
        // Idling lets pending adapter work lay out the rows before `childCount` is read.
        StartedApp.idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A placeholder or missing drawable counts as no code; only a BitmapDrawable counts.
     */
    private fun View.hasCode() = (findViewById<android.widget.ImageView>(R.id.img_member_status_code).drawable as? BitmapDrawable) != null

    @Test
    fun aNonMemberSeesLoginAndRegisterWithTheNonMemberBannersAndTheToolbarButtonsOpenTheirScreens() {
        val activity = StartedApp.launch()
        val top = top(activity)
        assertEquals(View.VISIBLE, top.eyecityTopNoMemberLayout.visibility)
        assertEquals(0, top.eyeCityTopMemberStatus.adapter!!.itemCount)
        // the backend's NM1 / NM2 / NM3 banners
        waitFor { top.eyecityTopHeaderBanner.adapter!!.itemCount == 2 }
        assertEquals(1, top.eyecityTopNoMemberMiddleBanner.adapter!!.itemCount)
        assertEquals(1, top.eyecityTopFooterBanner.adapter!!.itemCount)
        assertFalse(top.toolbar.menu.findItem(R.id.btn_top_my_page).isVisible)

        // The first ImageButton found in the toolbar's views opens the lens timer.
        views(top.toolbar).filterIsInstance<ImageButton>().first().performClick()
        waitFor { activity.shown<EyeCityLensExchangeTimerFragment>() != null }
        activity.supportFragmentManager.popBackStackImmediate()
        waitFor { activity.shown<EyeCityTopFragment>() != null }
        // The binding is fetched again after the pop rather than reusing `top`, since the top
        // screen shown now may have a new view.
        top(activity).toolbar.findViewById<View>(R.id.btn_top_notification).performClick()
        waitFor { activity.shown<NautilusNotificationListViewFragment>() != null }
    }

    @Test
    fun temporaryAndEasyMailRegistrationsShowTheirCardsWithQrCodes() {
        StartedApp.launch()
        EyeCityDataManager.saveResult("カリ", "ハナコ", "pw123456",
            EyeCityApiRegTempResult("1", "", EyeCityCipher.encrypt("8000000001"), "sec1", "30", "20270116"))
        EyeCityDataManager.saveResult("カンタン", "タロウ", "pw123456",
            EyeCityApiEasyMailRegistrationResult("1", "", EyeCityCipher.encrypt("7000000001"), "sec2", "30", "20270116"))
        // A fresh launch makes the top screen build its cards from the two saved results.
        val activity = StartedApp.launch()
        val cards = cards(activity)
        assertEquals(2, cards.size)
        // The easy-mail card comes first even though it was saved second. Numbers are grouped 4,
        // 4, 2, so 7000000001 reads "7000 0000 01".
        assertTrue(cards[0].text(R.id.text_member_status_number).contains("7000 0000 01"))
        assertTrue(cards[1].text(R.id.text_member_status_number).contains("8000 0000 01"))
        assertTrue(cards[1].text(R.id.text_member_status_name).startsWith("カリ ハナコ"))
        assertTrue(cards.all { it.hasCode() })
        // a temporary member sees the TM banners, no coupons and no contents
        assertEquals(View.GONE, top(activity).eyecityTopMemberLayout.visibility)
        waitFor { top(activity).eyecityTopMiddleBanner.adapter!!.itemCount == 1 }
        assertTrue(top(activity).eyecityTopMiddleBanner.isShown)
    }

    /** An easy-mail registration that the shop linked to a new card: that card's number. */
    private fun easyMailMemberLinkedByTheShop(): String {
        var main = StartedApp.launch()
        // `go` opens the easy-mail sign-up screen by its route name.
        StartedApp.go("eyeCityEasyRegisterSendMail")
        val mail = waitForScreen<androidx.fragment.app.Fragment>(main)
        view<EditText>(mail, R.id.edit_email).setText("finish@example.com")
        view<CheckBox>(mail, R.id.cb_register_member_contract).isChecked = true
        // The link that `mailLink` returns for the send click is launched, and it opens the
        // confirm screen.
        val link = StartedApp.mailLink { view<TextView>(mail, R.id.btn_send_confirm_mail).performClick() }
        main = StartedApp.launch(link)
        val confirm = waitForScreen<EyeCityEasyRegisterConfirmFragment>(main)
        view<EditText>(confirm, R.id.edit_register_name_first).setText("スズキ")
        view<EditText>(confirm, R.id.edit_register_name_second).setText("ジロウ")
        view<EditText>(confirm, R.id.edit_register_password).setText("easy5678")
        view<EditText>(confirm, R.id.edit_register_password_confirm).setText("easy5678")
        // The first `yes` answers the dialog that register raises, and the second answers the one
        // that follows it.
        yes { view<TextView>(confirm, R.id.btn_register).performClick() }
        yes()
        // the shop links the registration to a new card
        val activate = URL(StartedApp.server.baseUrl() + "/eyecity/_activate?no=" + EyeCityDataManager.getEasyMailId())
            .openConnection() as HttpURLConnection
        activate.requestMethod = "POST"
        // `members_no` is pulled from the response with a regex. If it is missing, the `!!` fails
        // the test here.
        return Regex("\"members_no\"\\s*:\\s*\"(\\d+)\"").find(activate.inputStream.reader().readText())!!.groupValues[1]
    }

    @Test
    fun anEasyMailMemberLinkedByTheShopFinishesTheRegistrationFromTheCardAndIsLoggedIn() {
        val card = easyMailMemberLinkedByTheShop()
        val activity = StartedApp.launch()
        // `single()` also asserts that exactly one card, the pending registration, is shown.
        yes { cards(activity).single().findViewById<View>(R.id.btn_member_status_progress_finish).performClick() }
        // auto login with the card and the registration's password: the member card with its reload button
        waitFor { cards(activity).singleOrNull()?.findViewById<View>(R.id.btn_member_status_reload)?.visibility == View.VISIBLE }
        // Spaces are removed so the shown number compares with the digits the server returned.
        assertEquals(card, cards(activity).single().text(R.id.text_member_status_number).replace(" ", ""))
    }

    @Test
    fun leavingTheTopTabWhileTheAutoLoginRunsKeepsTheChosenTabAndTheCardShowsOnReturn() {
        val card = easyMailMemberLinkedByTheShop()
        val activity = StartedApp.launch()
        val nav = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.home_navigation)
        // Tabs are clicked through their item views, as a user taps them, rather than set through
        // `selectedItemId`.
        fun tab(index: Int) = nav.findViewById<View>(nav.menu.getItem(index).itemId).performClick()
        // a member-to-be who went to the menu and back to the top tab
        tab(4)
        tab(0)
        // The positive button of the dialog raised by finish starts the auto login.
        alert { cards(activity).single().findViewById<View>(R.id.btn_member_status_progress_finish).performClick() }
            .button(DialogInterface.BUTTON_POSITIVE).performClick()
        // the user opens the menu tab before the auto login answers, and stays there
        tab(4)
        // A non-empty token marks the auto login as answered.
        waitFor("the auto login") { !EyeCityDataManager.token.isNullOrEmpty() }
        StartedApp.idle()
        // The login's completion must leave the menu tab in place rather than switch back to the
        // top screen.
        assertEquals(MenuFragment::class.java, StartedApp.screen(activity)?.javaClass)
        tab(0)
        waitFor { cards(activity).singleOrNull()?.findViewById<View>(R.id.btn_member_status_reload)?.visibility == View.VISIBLE }
        assertEquals(card, cards(activity).single().text(R.id.text_member_status_number).replace(" ", ""))
    }

    @Test
    fun aStoreMemberConfirmedByCardShowsTheMemberCard() {
        val first = StartedApp.launch()
        var done = false
        // The store member is validated directly by card number, name, birth date and phone. The
        // listener records success only, so a failure or network error leaves `done` false.
        ValidateService.execValidateMember(first, null, "1000000002", "サトウ", "ハナコ", "19900520", "0312345678",
            object : ValidateService.ValidateMemberListener {
                override fun onNetworkError() {}
                override fun onSucceeded() { done = true }
                override fun onFailed(errorMsg: String) {}
            })
        waitFor { done }
        val activity = StartedApp.launch()
        val card = cards(activity).single()
        assertEquals("1000 0000 02", card.text(R.id.text_member_status_number))
        assertTrue(card.hasCode())
        // no net login: no reload button
        assertEquals(View.GONE, card.findViewById<View>(R.id.btn_member_status_reload).visibility)
    }

    @Test
    fun aNetMemberSeesCardCouponsContentsAndBadgesReloadsBrightensAndOpensMyPage() {
        StartedApp.login(StartedApp.launch(), "1000000001", "pass1234")
        val activity = StartedApp.launch()
        val top = top(activity)
        // card type 4: the number and its QR code; the name and points come with a reload (gettopinfo)
        val card = cards(activity).single()
        assertEquals("1000 0000 01", card.text(R.id.text_member_status_number))
        assertTrue(card.hasCode())
        card.findViewById<View>(R.id.btn_member_status_reload).performClick()
        waitFor { cards(activity).single().text(R.id.text_member_status_name).startsWith("山田 太郎") }
        // Points are shown with a thousands separator: 1200 reads "1,200".
        assertEquals("1,200", cards(activity).single().text(R.id.text_member_status_point))
        assertTrue(cards(activity).single().findViewById<View>(R.id.btn_member_status_reload).isEnabled)
        // the backend's usable coupons (all-user, store and private), two a page, and its contents
        val pager = views(top.couponCarouselView).filterIsInstance<ViewPager2>().single()
        waitFor { pager.adapter?.itemCount == 2 }
        assertTrue(top.couponCarouselView.isShown)
        waitFor { top.eyecityTopContents.adapter!!.itemCount == 3 }
        waitFor { top.eyecityTopHeaderBanner.adapter!!.itemCount == 2 }
        assertEquals(1, top.eyecityTopFooterBanner.adapter!!.itemCount)
        // new coupons and contents: badges on tabs 1 and 2
        val nav = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.home_navigation)
        waitFor { nav.getBadge(nav.menu.getItem(1).itemId)?.isVisible == true }
        waitFor { nav.getBadge(nav.menu.getItem(2).itemId)?.isVisible == true }

        // light: full brightness, restored when the screen stops
        val before = activity.window.attributes.screenBrightness
        cards(activity).single().findViewById<View>(R.id.btn_member_status_light).performClick()
        waitFor { activity.window.attributes.screenBrightness == 1f }
        // Pausing and stopping through the controller stands for leaving the screen. Starting and
        // resuming afterwards brings it back for the toolbar checks.
        StartedApp.controller.pause().stop()
        waitFor { activity.window.attributes.screenBrightness == before }
        StartedApp.controller.start().resume()

        assertTrue(top.toolbar.menu.findItem(R.id.btn_top_my_page).isVisible)
        top.toolbar.findViewById<View>(R.id.btn_top_my_page).performClick()
        waitFor { activity.shown<WebServiceFragment>() != null }
    }

    @Test
    fun theRestoreDialogShowsOncePerProcessForAMember() {
        StartedApp.login(StartedApp.launch(), "1000000001", "pass1234")
        // After login, the first launch raises the restore dialog. Once `ShadowDialog.reset()`
        // clears the record, a second launch in the same process must raise none.
        alert { StartedApp.launch() }.dismiss()
        ShadowDialog.reset()
        StartedApp.launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** This install's user as the SDK backend keeps it; "invalid" makes the backend refuse the user's calls. */
    private fun backendUser() =
        NautilusBackend.section("identity").getJSONObject("users").getJSONObject(NautilusIdentify.getPId())

    @Test
    fun theLaunchVersionCheckRefusingTheUserShowsItsLineOnTheTopScreen() {
        // Marked invalid before the first launch, the user is refused by the launch version check.
        backendUser().put("invalid", true)
        val top = top(StartedApp.launch())
        assertEquals(View.VISIBLE, top.eyecityTopErrorLayout.visibility)
        assertEquals(top.root.context.getString(R.string.eyecity_top_api_error_905), top.eyecityTopErrorText.text.toString())
    }

    @Test
    fun theTopLoadRefusingTheUserShowsItsLine() {
        StartedApp.launch()
        // Here the first launch runs normally and the user is refused only from the second launch
        // on. The error line comes asynchronously, hence the wait.
        backendUser().put("invalid", true)
        val top = top(StartedApp.launch())
        waitFor { top.eyecityTopErrorLayout.visibility == View.VISIBLE }
        assertEquals(top.root.context.getString(R.string.eyecity_top_api_error_905), top.eyecityTopErrorText.text.toString())
    }
}

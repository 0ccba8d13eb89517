package custom.view.menu

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import custom.member.MemberJobs.go
import custom.member.MemberJobs.idle
import custom.member.MemberJobs.launch
import custom.member.MemberJobs.mailLink
import custom.member.MemberJobs.screen
import custom.member.MemberJobs.view
import custom.member.MemberJobs.waitFor
import custom.member.MemberJobs.waitForScreen
import custom.api.result.EyeCityApiEasyMailRegistrationResult
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.util.MemberStatus
import custom.view.WebServiceFragment
import custom.view.login.EyeCityLoginFragment
import custom.view.menu.license.LicenseRootFragment
import custom.view.registration.EyeCityEasyRegisterSendMailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MenuJobTest {

    private fun openMenu(main: MainActivity): MenuFragment {
        val tabs = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        val item = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == "メニュー" }
        tabs.selectedItemId = item.itemId
        idle()
        return waitForScreen(main)
    }

    /** The menu's row for [item]; null when the member pattern hides it. */
    private fun row(menu: MenuFragment, item: MenuItem): View? {
        val list = view<RecyclerView>(menu, R.id.rv_other_list)
        val position = MenuItem.viewList.indexOf(item)
        list.scrollToPosition(position)
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val cell = list.findViewHolderForAdapterPosition(position)!!.itemView
        return cell.takeIf { it.findViewById<View>(R.id.constraint).visibility == View.VISIBLE }
    }

    private fun tap(main: MainActivity, item: MenuItem) {
        row(screen(main) as MenuFragment, item)!!.performClick()
        idle()
    }

    private fun Intent.mentions(text: String) = extras!!.keySet().any { "${extras!!.get(it)}".contains(text) }

    private fun started(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

    private fun yes() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun aVisitorsMenuOpensLoginRegistrationPagesAndLicences() {
        val main = launch()
        var menu = openMenu(main)
        assertEquals(null, row(menu, MenuItem.LOGOUT))
        assertEquals(null, row(menu, MenuItem.APP_INITIALIZATION))

        tap(main, MenuItem.LOGIN)
        waitForScreen<EyeCityLoginFragment>(main)
        menu = openMenu(main)
        tap(main, MenuItem.EASY_MAIL_REGISTER)
        waitForScreen<EyeCityEasyRegisterSendMailFragment>(main)

        menu = openMenu(main)
        started()
        tap(main, MenuItem.APP_FEATURE)
        assertEquals("http://localhost:18080/web/introduction", started()!!.dataString)
        tap(main, MenuItem.CHECK_VERSION)
        assertTrue(started()!!.mentions("/web/howto"))
        tap(main, MenuItem.APP_FAQ)
        assertTrue(started()!!.mentions("/web/faq"))

        tap(main, MenuItem.APP_TERMS)
        val page = waitForScreen<WebServiceFragment>(main)
        waitFor("the terms page") { page.view?.let { custom.member.MemberJobs.find(it, android.webkit.WebView::class.java) }?.url?.endsWith("/web/rule") == true }

        openMenu(main)
        tap(main, MenuItem.OPEN_SOURCE_LICENSE)
        waitForScreen<LicenseRootFragment>(main)
        val libraries = main.findViewById<RecyclerView>(R.id.cardListView)
        waitFor("the libraries") { (libraries.adapter?.itemCount ?: 0) > 30 }
        libraries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        libraries.layout(0, 0, 1080, 1920)
        libraries.findViewById<TextView>(R.id.libraryLicense).performClick()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.contains("License"))
    }

    @Test
    fun anEasyMailMemberReRegistersFromTheMenu() {
        launch()
        EyeCityDataManager.saveResult("カンタン", "タロウ", "pw123456",
            EyeCityApiEasyMailRegistrationResult("1", "", EyeCityCipher.encrypt("7000000001"), "sec2", "30", "2027/01/16"))
        val main = launch()
        openMenu(main)
        tap(main, MenuItem.EASY_MAIL_REGISTER)
        yes()
        val mail = waitForScreen<EyeCityEasyRegisterSendMailFragment>(main)
        assertTrue(EyeCityDataManager.getEasyMailId().isNullOrEmpty())
        view<EditText>(mail, R.id.edit_email).setText("again@example.com")
        view<CheckBox>(mail, R.id.cb_register_member_contract).isChecked = true
        val link = mailLink { view<TextView>(mail, R.id.btn_send_confirm_mail).performClick() }
        assertTrue(link, link.startsWith("jp.co.caltavio://check/easy?mail_token="))
    }

    @Test
    fun aNetMembersMenuSendsMailLogsOutAndInitialisesTheApp() {
        val main = launch()
        go(main, "login:null:DEFAULT:TOP:null")
        val login = waitForScreen<EyeCityLoginFragment>(main)
        view<EditText>(login, R.id.edit_login_card_number).setText("1000000001")
        view<EditText>(login, R.id.edit_login_password).setText("pass1234")
        view<TextView>(login, R.id.btn_login).performClick()
        waitFor("the login") { !EyeCityDataManager.getToken().isNullOrEmpty() }

        val menu = openMenu(main)
        assertEquals(null, row(menu, MenuItem.LOGIN))
        started()
        tap(main, MenuItem.SEND_MAIL)
        assertTrue(started()!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("1000000001"))

        tap(main, MenuItem.LOGOUT)
        waitFor("the logout") { EyeCityDataManager.getToken().isNullOrEmpty() }
        assertEquals(null, row(menu, MenuItem.LOGOUT))
        assertEquals(MemberStatus.MEMBER, EyeCityDataManager.getMemberStatus())

        tap(main, MenuItem.APP_INITIALIZATION)
        yes()
        waitFor("the app's data to go") { EyeCityDataManager.getMemberStatus() == MemberStatus.NOT_MEMBER }
        assertEquals(null, row(openMenu(main), MenuItem.APP_INITIALIZATION))
    }
}

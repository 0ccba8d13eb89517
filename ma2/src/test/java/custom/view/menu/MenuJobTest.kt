/*
 * Walks the menu tab for three kinds of user: a visitor, an easy-mail member, and a net member who
 * has logged in. openMenu selects the tab by its title. row scrolls one item into view and returns
 * it only if it is visible for the current member, and tap clicks it. started pops the next
 * activity intent the app fired, which lets the test check outside links and the mail intent. The
 * tests check which rows are hidden, where each row leads, and how the stored data changes.
 */
package custom.view.menu

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.go
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.mailLink
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.view
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.app.StartedApp.yes
import custom.api.result.EyeCityApiEasyMailRegistrationResult
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.util.MemberStatus
import custom.view.WebServiceFragment
import custom.view.login.EyeCityLoginFragment
import custom.view.menu.license.LicenseRootFragment
import custom.view.registration.EyeCityEasyRegisterSendMailFragment
import custom.view.top.EyeCityTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuJobTest {

    @get:Rule val process = StartedApp.process

    private fun openMenu(main: MainActivity): MenuFragment {
        val tabs = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        // The tab is found by its title rather than its position, so reordering the tabs doesn't
        // break this.
        val item = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == "メニュー" }
        tabs.selectedItemId = item.itemId
        idle()
        return waitForScreen(main)
    }

    /** The menu's row for [item]; null when the member pattern hides it. */
    private fun row(menu: MenuFragment, item: MenuItem): View? {
        val list = view<RecyclerView>(menu, R.id.rv_other_list)
        // The adapter position is the item's index in MenuItem.viewList, so that list must match
        // the adapter's order.
        val position = MenuItem.viewList.indexOf(item)
        list.scrollToPosition(position)
        idle()
        // The exact 1080 by 1920 measure and layout make RecyclerView bind holders at the scrolled
        // position. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val cell = list.findViewHolderForAdapterPosition(position)!!.itemView
        // A hidden item still takes its position in the list. The row counts as shown only when
        // its constraint view is VISIBLE.
        return cell.takeIf { it.findViewById<View>(R.id.constraint).visibility == View.VISIBLE }
    }

    private fun tap(main: MainActivity, item: MenuItem) {
        // Reads the menu from the current screen, so the menu must already be showing; it throws
        // if the row is hidden.
        row(screen(main) as MenuFragment, item)!!.performClick()
        idle()
    }

    /**
     * Looks for the text in the string form of every extra, so no extra key name is relied on.
     */
    private fun Intent.mentions(text: String) = extras!!.keySet().any { "${extras!!.get(it)}".contains(text) }

    /**
     * Robolectric keeps a queue of activities started from the application. Each call removes one
     * entry, so a stray call swallows an intent.
     */
    private fun started(): Intent? = shadowOf(StartedApp.app).nextStartedActivity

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
        // Empties any intent already queued, so the next read belongs to the APP_FEATURE tap.
        started()
        tap(main, MenuItem.APP_FEATURE)
        // APP_FEATURE opens its URL as the intent's data. The next two rows carry their pages
        // inside extras instead.
        assertEquals(StartedApp.server.baseUrl() + "/web/introduction", started()!!.dataString)
        tap(main, MenuItem.CHECK_VERSION)
        assertTrue(started()!!.mentions("/web/howto"))
        tap(main, MenuItem.APP_FAQ)
        assertTrue(started()!!.mentions("/web/faq"))

        tap(main, MenuItem.APP_TERMS)
        val page = waitForScreen<WebServiceFragment>(main)
        waitFor("the terms page") { page.view?.let { StartedApp.find(it, android.webkit.WebView::class.java) }?.url?.endsWith("/web/rule") == true }

        openMenu(main)
        tap(main, MenuItem.OPEN_SOURCE_LICENSE)
        waitForScreen<LicenseRootFragment>(main)
        val libraries = main.findViewById<RecyclerView>(R.id.cardListView)
        // More than 30 entries shows the library list has really loaded.
        waitFor("the libraries") { (libraries.adapter?.itemCount ?: 0) > 30 }
        libraries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        libraries.layout(0, 0, 1080, 1920)
        // The first license text in the list raises a dialog whose message contains "License".
        assertTrue((alert { libraries.findViewById<TextView>(R.id.libraryLicense).performClick() } as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.contains("License"))
    }

    @Test
    fun anEasyMailMemberReRegistersFromTheMenu() {
        launch()
        // Stores an easy-mail registration directly, with the member id encrypted as the server
        // sends it, so the next launch starts as that member.
        EyeCityDataManager.saveResult("カンタン", "タロウ", "pw123456",
            EyeCityApiEasyMailRegistrationResult("1", "", EyeCityCipher.encrypt("7000000001"), "sec2", "30", "2027/01/16"))
        val main = launch()
        openMenu(main)
        // For an existing easy-mail member the row first asks for confirmation, which yes accepts.
        yes { tap(main, MenuItem.EASY_MAIL_REGISTER) }
        val mail = waitForScreen<EyeCityEasyRegisterSendMailFragment>(main)
        // Accepting clears the stored easy-mail id before any new mail is sent.
        assertTrue(EyeCityDataManager.getEasyMailId().isNullOrEmpty())
        view<EditText>(mail, R.id.edit_email).setText("again@example.com")
        view<CheckBox>(mail, R.id.cb_register_member_contract).isChecked = true
        val link = mailLink { view<TextView>(mail, R.id.btn_send_confirm_mail).performClick() }
        // The link must carry a mail token. The assertion message shows the link when it does not.
        assertTrue(link, link.startsWith("jp.co.caltavio://check/easy?mail_token="))
    }

    @Test
    fun aNetMembersMenuSendsMailLogsOutAndInitialisesTheApp() {
        val main = launch()
        go("login:null:DEFAULT:TOP:null")
        val login = waitForScreen<EyeCityLoginFragment>(main)
        view<EditText>(login, R.id.edit_login_card_number).setText("1000000001")
        view<EditText>(login, R.id.edit_login_password).setText("pass1234")
        view<TextView>(login, R.id.btn_login).performClick()
        waitForScreen<EyeCityTopFragment>(main)
        assertTrue(!EyeCityDataManager.getToken().isNullOrEmpty())

        val menu = openMenu(main)
        // Once logged in, the member no longer gets a login row.
        assertEquals(null, row(menu, MenuItem.LOGIN))
        started()
        tap(main, MenuItem.SEND_MAIL)
        // The mail intent's body carries the member's card number.
        assertTrue(started()!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("1000000001"))

        tap(main, MenuItem.LOGOUT)
        waitFor("the logout") { EyeCityDataManager.getToken().isNullOrEmpty() }
        assertEquals(null, row(menu, MenuItem.LOGOUT))
        // Logging out drops the token, but the user stays a member.
        assertEquals(MemberStatus.MEMBER, EyeCityDataManager.getMemberStatus())

        yes { tap(main, MenuItem.APP_INITIALIZATION) }
        // Initialisation takes away the membership, after which the initialisation row is hidden
        // too.
        waitFor("the app's data to go") { EyeCityDataManager.getMemberStatus() == MemberStatus.NOT_MEMBER }
        assertEquals(null, row(openMenu(main), MenuItem.APP_INITIALIZATION))
    }
}

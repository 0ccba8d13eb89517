/*
 * Runs the three registration paths from the mail step to a finished member: a temporary member
 * started from the top screen, an easy-mail member, and a net member. Each path sends a mail
 * through sendMail and relaunches the app with the link the server wrote. It then fills the next
 * form and accepts the confirmation dialogs with yes. Finally it checks the member status and the
 * stored keys. Relaunching with the link is what moves each flow on, so each test keeps the new
 * activity in main.
 */
package custom.view.registration

import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.go
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.mailLink
import com.seldedex.ma2.app.StartedApp.view
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.app.StartedApp.yes
import custom.util.EyeCityDataManager
import custom.util.MemberStatus
import custom.view.top.EyeCityTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationJobTest {

    @get:Rule val process = StartedApp.process

    /** Fills the mail step's form, sends it and returns the link in the mail the server writes. */
    private fun sendMail(main: MainActivity, address: String): String {
        // Waits for any Fragment, since the mail step's class differs by path. The ids of its
        // fields are the same on each path.
        val mail = waitForScreen<androidx.fragment.app.Fragment>(main)
        view<EditText>(mail, R.id.edit_email).setText(address)
        view<CheckBox>(mail, R.id.cb_register_member_contract).isChecked = true
        return mailLink { view<TextView>(mail, R.id.btn_send_confirm_mail).performClick() }
    }

    /**
     * Sets each EditText named by id to its paired text.
     */
    private fun text(f: androidx.fragment.app.Fragment, vararg idAndText: Pair<Int, String>) =
        idAndText.forEach { (id, value) -> view<EditText>(f, id).setText(value) }

    @Test
    fun temporaryMemberFromTheTopScreenThroughTheMailLink() {
        var main = launch()
        // The top screen's non-member button opens the mail step.
        main.findViewById<android.view.View>(R.id.eyecity_top_no_member).performClick()
        idle()
        val link = sendMail(main, "temp@example.com")
        // A temporary registration's link uses the check/temp path. The assertion message shows
        // the link on failure.
        assertTrue(link, link.startsWith("jp.co.caltavio://check/temp?mail_token="))

        main = launch(link)
        val input = waitForScreen<RegistrationInfoInputFragment>(main)
        text(input, R.id.edit_register_zip_code_first to "100", R.id.edit_register_zip_code_second to "0005")
        // The zip lookup fills city, address and prefecture asynchronously. The test waits on the
        // city, then checks the other two.
        view<TextView>(input, R.id.btn_register_zip_code_search).performClick()
        waitFor("the address") { view<EditText>(input, R.id.edit_register_city).text.toString() == "千代田区" }
        assertEquals("丸の内", view<EditText>(input, R.id.edit_register_address).text.toString())
        assertEquals("東京都", view<Spinner>(input, R.id.spinner_register_prefecture).selectedItem)

        text(input, R.id.edit_register_name_first to "山本", R.id.edit_register_name_second to "一",
            R.id.edit_register_name_kana_first to "ヤマモト", R.id.edit_register_name_kana_second to "ハジメ",
            R.id.edit_register_birth to "19850401", R.id.edit_register_phone_first to "090",
            R.id.edit_register_phone_second to "1111", R.id.edit_register_phone_third to "2222",
            R.id.edit_register_password to "temp1234", R.id.edit_register_password_confirm to "temp1234")
        // Spinners are chosen by position, not by value, so these depend on the item order in each
        // spinner's adapter.
        view<Spinner>(input, R.id.spinner_register_sex).setSelection(1)
        view<Spinner>(input, R.id.spinner_register_use_days).setSelection(1)
        view<Spinner>(input, R.id.spinner_use_start_hour).setSelection(10)
        view<Spinner>(input, R.id.spinner_use_end_hour).setSelection(18)
        view<CheckBox>(input, R.id.cb_register_lens_exp_disposable).isChecked = true
        // Registering asks for confirmation first.
        yes { view<TextView>(input, R.id.btn_register).performClick() }
        val cards = waitForScreen<EyeCityTopFragment>(main)._binding!!.eyeCityTopMemberStatus
        assertEquals(MemberStatus.TMP_MEMBER, EyeCityDataManager.getMemberStatus())
        // The finished temporary member holds a security key.
        assertTrue(EyeCityDataManager.getSecurityKey()!!.isNotEmpty())
        // the temporary card shows the registration's expiry date
        waitFor { cards.childCount == 1 }
        val limit = cards.getChildAt(0).findViewById<TextView>(R.id.text_member_status_temp_limit_time).text.toString()
        // The month and day may each be one or two digits.
        assertTrue(limit, limit.matches(Regex("有効期限 \\d{4}年\\d{1,2}月\\d{1,2}日")))
    }

    @Test
    fun easyMailMemberFromItsMailStepThroughTheMailLink() {
        var main = launch()
        // This route opens the easy-mail step directly, without going through the top screen.
        go("eyeCityEasyRegisterSendMail")
        val link = sendMail(main, "easy@example.com")

        main = launch(link)
        val confirm = waitForScreen<EyeCityEasyRegisterConfirmFragment>(main)
        text(confirm, R.id.edit_register_name_first to "タナカ", R.id.edit_register_name_second to "ユミ",
            R.id.edit_register_password to "easy1234", R.id.edit_register_password_confirm to "easy1234")
        yes { view<TextView>(confirm, R.id.btn_register).performClick() }
        // A second dialog follows the registration and must also be accepted before the top screen
        // shows.
        yes()
        waitForScreen<EyeCityTopFragment>(main)
        assertTrue(EyeCityDataManager.getEasyMailId()!!.isNotEmpty())
        // The stored kana surname is the value of the first name field.
        assertEquals("タナカ", EyeCityDataManager.getEasyMailKanaSei())
    }

    @Test
    fun netMemberIsToldWhenAlreadyRegisteredAndOtherwiseRegisters() {
        var main = launch()
        // This route opens the net registration mail step directly.
        go("eyeCityNetRegisterSendMailFragment:TOP:null")
        val link = sendMail(main, "hanako@example.com")

        main = launch(link)
        val confirm = waitForScreen<EyeCityNetRegisterConfirmFragment>(main)
        fun member(card: String, sei: String, mei: String, birth: String, a: String, b: String, c: String) {
            text(confirm, R.id.edit_net_register_card_number to card, R.id.edit_net_register_name_first to sei,
                R.id.edit_net_register_name_second to mei, R.id.edit_net_register_birth to birth,
                R.id.edit_net_register_phone_first to a, R.id.edit_net_register_phone_second to b,
                R.id.edit_net_register_phone_third to c)
            view<TextView>(confirm, R.id.btn_net_register_show_card).performClick()
        }
        // A card that is already registered is answered with an alert. The alert is dismissed so
        // the same form can be retried with another card.
        alert { member("1000000001", "ヤマダ", "タロウ", "19800115", "090", "1234", "5678") }.dismiss()

        // An unregistered card with matching details moves on to the password screen.
        member("1000000002", "サトウ", "ハナコ", "19900520", "03", "1234", "5678")
        val input = waitForScreen<EyeCityNetRegisterInputFragment>(main)
        text(input, R.id.edit_net_register_input_password to "hana1234", R.id.edit_net_register_input_password_confirm to "hana1234")
        // Auto login is ticked, so the new member's token is stored.
        view<CheckBox>(input, R.id.cb_net_register_input_auto_login).isChecked = true
        yes { view<TextView>(input, R.id.btn_register_net_members).performClick() }
        yes()
        // a fresh top screen shows the new member's card
        val cards = waitForScreen<EyeCityTopFragment>(main)._binding!!.eyeCityTopMemberStatus
        // The card number shows once the new card is drawn, grouped as on the login test's card.
        waitFor { cards.getChildAt(0)?.findViewById<TextView>(R.id.text_member_status_number)?.text.toString() == "1000 0000 02" }
        assertTrue(EyeCityDataManager.getToken()!!.isNotEmpty())
    }
}

/*
 * Exercises the login screen as a user would. It covers a wrong password, auto login, returning to
 * the source screen or opening a back URL given in a "login:" route, handing a scanned card number
 * back, and confirming a store card with personal details. Each test starts from launch() and
 * reaches screens through go() routes or clicks. waitForScreen holds each test until the expected
 * fragment shows. Results are checked against the values EyeCityDataManager stores.
 */
package custom.view.login

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.go
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.view
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.util.MemberStatus
import custom.view.WebServiceFragment
import custom.view.codereader.EyeCityScanFragment
import custom.view.top.EyeCityTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    @get:Rule val process = StartedApp.process

    /**
     * Sets only the two fields. Callers press the login button themselves, so a test can change
     * other options in between.
     */
    private fun fill(login: EyeCityLoginFragment, card: String, password: String) {
        view<EditText>(login, R.id.edit_login_card_number).setText(card)
        view<EditText>(login, R.id.edit_login_password).setText(password)
    }

    @Test
    fun aVisitorLogsInFromTheTopScreenAndSeesTheMemberCard() {
        val main = launch()
        val loginImage = main.findViewById<View>(R.id.eyecity_top_member)
        assertTrue(loginImage.isShown)
        loginImage.performClick()
        val login = waitForScreen<EyeCityLoginFragment>(main)
        fill(login, "1000000001", "wrong")
        // A wrong password is answered with a dialog. The dialog is dismissed so the same login
        // screen can be used for the retry.
        alert { view<TextView>(login, R.id.btn_login).performClick() }.dismiss()

        fill(login, "1000000001", "pass1234")
        // With auto login ticked, the password is kept, as the getLoginPw check shows. The source
        // test below leaves it unticked and finds no stored password.
        view<CheckBox>(login, R.id.cb_auto_login_switch).isChecked = true
        view<TextView>(login, R.id.btn_login).performClick()
        val cards = waitForScreen<EyeCityTopFragment>(main)._binding!!.eyeCityTopMemberStatus
        assertEquals(MemberStatus.MEMBER, EyeCityDataManager.getMemberStatus())
        assertEquals("pass1234", EyeCityDataManager.getLoginPw())
        assertTrue(EyeCityDataManager.getToken()!!.isNotEmpty())
        // the member card: name, number and QR code
        waitFor { cards.getChildAt(0)?.findViewById<ImageView>(R.id.img_member_status_code)?.drawable is BitmapDrawable }
        val card = cards.getChildAt(0)
        assertTrue(card.findViewById<TextView>(R.id.text_member_status_name).text.startsWith("山田 太郎"))
        // The card number is shown in groups of 4, 4 and 2: "1000000001" becomes "1000 0000 01".
        assertEquals("1000 0000 01", card.findViewById<TextView>(R.id.text_member_status_number).text.toString())
    }

    @Test
    fun loginReturnsToItsSourceOrOpensTheBackUrl() {
        val main = launch()
        // With SOURCE in the route, a successful login leaves the login screen and goes back to
        // the screen it came from.
        go("login:null:DEFAULT:SOURCE:null")
        var login = waitForScreen<EyeCityLoginFragment>(main)
        fill(login, "1000000001", "pass1234")
        view<TextView>(login, R.id.btn_login).performClick()
        waitFor("the source screen") { StartedApp.screen(main) !is EyeCityLoginFragment }
        // Auto login was not ticked here, so no password is stored.
        assertTrue(EyeCityDataManager.getLoginPw().isNullOrEmpty())

        // The back URL goes into the route encrypted with EyeCityCipher.
        val page = EyeCityCipher.encrypt(StartedApp.server.baseUrl() + "/web/mypage")
        // With REQUIRED_WITH_EXPLANATION, WEBHOOK_CLOSE_SOURCE and an encrypted URL, the login
        // ends on a WebServiceFragment instead of the source.
        go("login:null:REQUIRED_WITH_EXPLANATION:WEBHOOK_CLOSE_SOURCE:$page")
        login = waitForScreen(main)
        fill(login, "1000000001", "pass1234")
        view<TextView>(login, R.id.btn_login).performClick()
        waitForScreen<WebServiceFragment>(main)
    }

    @Test
    fun theScannedCardNumberIsHandedBackToTheLoginScreen() {
        val main = launch()
        go("login:null:DEFAULT:TOP:null")
        // The scan icon is the end icon of the card number's TextInputLayout, looked up by
        // Material's own id.
        val scanIcon = view<TextInputLayout>(waitForScreen<EyeCityLoginFragment>(main), R.id.login_card_number_container)
            .findViewById<View>(com.google.android.material.R.id.text_input_end_icon)
        assertTrue(scanIcon.isShown)
        scanIcon.performClick()
        val scan = waitForScreen<EyeCityScanFragment>(main)
        // the camera gives no frames here: the detector's answer goes through the screen's own hand-back
        EyeCityScanFragment::class.java.getDeclaredMethod("onComplete", String::class.java)
            .apply { isAccessible = true }.invoke(scan, "1000000009")
        val login = waitForScreen<EyeCityLoginFragment>(main)
        // The login screen comes back holding the scanned number.
        assertEquals("1000000009", view<EditText>(login, R.id.edit_login_card_number).text.toString())
    }

    @Test
    fun aStoreMemberConfirmsTheCardAndSeesTheTopScreen() {
        val main = launch()
        go("login:null:DEFAULT:TOP:null")
        val login = waitForScreen<EyeCityLoginFragment>(main)
        view<EditText>(login, R.id.edit_login_card_number).setText("1000000002")
        view<TextView>(login, R.id.btn_login_show_card).performClick()
        val card = waitForScreen<EyeCityCardConfirmFragment>(main)
        // The card-confirm screen receives the number typed on the login screen.
        assertEquals("1000000002", view<EditText>(card, R.id.edit_card_confirm_card_number).text.toString())
        view<EditText>(card, R.id.edit_card_confirm_name_first).setText("サトウ")
        view<EditText>(card, R.id.edit_card_confirm_name_second).setText("ハナコ")
        // The birth date is entered as eight digits: year, then month, then day.
        view<EditText>(card, R.id.edit_card_confirm_birth).setText("19900520")
        view<EditText>(card, R.id.edit_card_confirm_phone_first).setText("03")
        view<EditText>(card, R.id.edit_card_confirm_phone_second).setText("1234")
        view<EditText>(card, R.id.edit_card_confirm_phone_third).setText("5678")
        view<TextView>(card, R.id.btn_card_confirm_show_card).performClick()
        waitForScreen<EyeCityTopFragment>(main)
        // Confirming the card stores its number and makes the user a member, with no password
        // login.
        assertEquals("1000000002", EyeCityDataManager.getCardNumber())
        assertEquals(MemberStatus.MEMBER, EyeCityDataManager.getMemberStatus())
    }
}

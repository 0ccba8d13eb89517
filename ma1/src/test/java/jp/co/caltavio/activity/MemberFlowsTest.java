/*
 * Runs the top screen's member flows against the test server: password login with a scanned card
 * number, easy and temporary registration by mail, card confirmation followed by net registration,
 * and the menu's pages, logout and reset. Each flow starts the app with start(null) or with a mail
 * link, then follows the intent each screen starts. The mail flows share two helpers. sendMail
 * fills the form and waits until the server log holds one more mail of that kind, and mailLink
 * extracts the newest such link from the log. So sendMail must run before mailLink for a flow's
 * link to be current. Member state is read from the data manager singleton.
 */
package jp.co.caltavio.activity;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.IntroductionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.caltavio.R;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;

/**
 * The member flows of the top screen, from the app's start (or a mail link) to the member API and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFlowsTest {

    @Rule
    public final Jobs jobs = new Jobs();

    /** Fills in the mail form the user reached and sends it; waits for the server's mail. */
    static void sendMail(Activity form, int address, int confirm, int agree, int send, String kind) {
        // Splitting the log on "://check/<kind>?" yields one more piece than there are links of
        // that kind. Only the increase matters, so the offset cancels: a log with no easy link
        // gives 1 piece, and after one mail it gives 2.
        int mails = serverLog().split("://check/" + kind + "\\?").length;
        type(form, address, kind + "@example.com");
        type(form, confirm, kind + "@example.com");
        tick(form, agree);
        tap(form, send);
        waitFor(() -> serverLog().split("://check/" + kind + "\\?").length > mails);
    }

    /** The link in the newest mail the server sent of that kind. */
    static Uri mailLink(String kind) {
        // Matches the URL after "open " whose path is check/<kind> with a word-character
        // mail_token. The loop keeps the last match, which is the newest mail.
        Matcher m = Pattern.compile("open (\\S+://check/" + kind + "\\?mail_token=\\w+)").matcher(serverLog());
        String link = null;
        while (m.find()) link = m.group(1);
        assertNotNull("no " + kind + " mail", link);
        return Uri.parse(link);
    }

    // ---- the flows ----

    @Test
    public void aMemberLogsInFromTheTopScreenAndSeesTheMemberCard() throws Exception {
        EyecityTopActivity top = start(null);
        tap(top, R.id.eyecity_top_member);
        EyecityLoginActivity login = open(EyecityLoginActivity.class, next());

        // the card's barcode, read by the scan screen, fills in the number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The scan screen only has to open with its preview. Its result is then delivered by hand
        // as RESULT_OK with a code extra, the field the login screen reads.
        tap(login, R.id.barcode_scan_icon);
        Intent scan = next();
        EyecityScanActivity scanner = open(EyecityScanActivity.class, scan);
        assertNotNull(scanner.findViewById(R.id.preview));
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "1000000001"));
        assertEquals("1000000001", text(login, R.id.eyecity_login_card_number));

        // A wrong password must raise a dialog mentioning the password and leave the status
        // NOT_MEMBER; the scanned number stays for the next try.
        type(login, R.id.eyecity_login_password, "wrong123");
        tap(login, R.id.eyecity_login_login);
        dialogShows("パスワード");
        assertEquals(MemberStatus.NOT_MEMBER, EyecityDataManager.getInstance().getMemberStatus());

        type(login, R.id.eyecity_login_password, "pass1234");
        tap(login, R.id.eyecity_login_login);
        // A successful login starts a new top screen, and later steps use that instance.
        top = open(EyecityTopActivity.class, next());
        assertEquals(MemberStatus.MEMBER, EyecityDataManager.getInstance().getMemberStatus());
        // Copied into a final local because top is reassigned and so cannot be captured by the
        // lambda.
        EyecityTopActivity shown = top;
        waitFor(() -> text(shown, R.id.eyecity_top_limit).contains("2030年3月31日"));
        assertEquals("有効期限 2030年3月31日", text(top, R.id.eyecity_top_limit));

        // the member card tab
        CoreUtil.CallFunction("transEyecityMemberCard", new HashMap<>(), top);
        EyecityMemberCardActivity card = open(EyecityMemberCardActivity.class, next());
        // Spaces are removed on both sides, so the number may be shown grouped as 10 0000 0001 or
        // ungrouped.
        assertEquals("10 0000 0001".replace(" ", ""), text(card, R.id.eyecity_member_card_member_number_text_view).replace(" ", ""));
        waitFor(() -> text(card, R.id.eyecity_member_card_name_text_view).contains("山田"));
        assertTrue(text(card, R.id.eyecity_member_card_name_text_view).contains("太郎"));
    }

    @Test
    public void easyMailRegistrationFromTheMenuOpensItsFormFromTheMailAndShowsTheCard() throws Exception {
        EyecityTopActivity top = start(null);
        tap(top, R.id.eyecity_top_menu);
        EyecityMenuActivity menu = open(EyecityMenuActivity.class, next());
        tap(menu, R.id.eyecity_menu_mail_register_button);
        sendMail(open(jp.co.caltavio.activity.easy.EyecityEasyRegisterSendMailActivity.class, next()),
                R.id.easy_register_send_mail_address, R.id.easy_register_send_mail_address_confirm,
                R.id.easy_register_send_mail_agree_switch, R.id.easy_register_send_mail_btn, "easy");

        // The link from the server's mail starts the app again and must open the easy registration
        // form.
        start(mailLink("easy"));
        Activity form = open(jp.co.caltavio.activity.easy.EyecityEasyRegisterConfirmActivity.class, next());
        type(form, R.id.easy_register_confirm_name_first, "ヤマモト");
        type(form, R.id.easy_register_confirm_name_second, "ケン");
        type(form, R.id.easy_register_confirm_password, "easy1234");
        type(form, R.id.easy_register_confirm_password_confirm, "easy1234");
        tap(form, R.id.entrance_mail_address_btn);
        asks("かんたん登録しますか？");
        okWhenDone(yes());
        // After the confirmation is answered, the card screen must open with the entered name.
        Activity card = open(jp.co.caltavio.activity.easy.EyecityEasyRegisterInputActivity.class, next());
        assertTrue(text(card, R.id.easy_register_confirm_name).contains("ヤマモト"));
        String id = EyecityDataManager.getInstance().getEasyMailId();
        // The easy ID stored by the data manager is at least 8 characters, and the number label,
        // spaces removed, must read 番号 followed by it.
        assertTrue(id.length() >= 8);
        assertEquals("番号" + id, text(card, R.id.easy_register_confirm_number).replace(" ", ""));
    }

    @Test
    public void tempRegistrationFromTheTopScreenMakesATemporaryMember() throws Exception {
        EyecityTopActivity top = start(null);
        tap(top, R.id.eyecity_top_no_member);
        sendMail(open(jp.co.caltavio.activity.temp.EyecityTempRegisterSendMailActivity.class, next()),
                R.id.temp_register_send_mail_address, R.id.temp_register_send_mail_address_confirm,
                R.id.temp_register_send_mail_agree_switch, R.id.temp_register_send_mail_btn, "temp");

        start(mailLink("temp"));
        EyecityRegisterActivity form = open(EyecityRegisterActivity.class, next());
        type(form, R.id.eyecity_register_name_first, "山本");
        type(form, R.id.eyecity_register_name_second, "健");
        type(form, R.id.eyecity_register_name_kana_first, "ヤマモト");
        type(form, R.id.eyecity_register_name_kana_second, "ケン");
        type(form, R.id.eyecity_register_birth, "19850101");
        type(form, R.id.eyecity_register_zip_1, "100");
        type(form, R.id.eyecity_register_zip_2, "0005");
        // The zip search fills city and address for 100-0005 from the server; the address is then
        // overwritten with the street number.
        tap(form, R.id.eyecity_register_zip_search);
        waitFor(() -> text(form, R.id.eyecity_register_city).equals("千代田区"));
        assertEquals("丸の内", text(form, R.id.eyecity_register_address));
        type(form, R.id.eyecity_register_address, "丸の内1-1");
        type(form, R.id.eyecity_register_phone_1, "03");
        type(form, R.id.eyecity_register_phone_2, "1111");
        type(form, R.id.eyecity_register_phone_3, "2222");
        type(form, R.id.eyecity_register_password, "temp1234");
        type(form, R.id.eyecity_register_password_confirm, "temp1234");
        tick(form, R.id.eyecity_register_lens_exp_soft);
        tap(form, R.id.eyecity_register_register);
        asks("仮会員登録しますか？");
        yes();

        // The status turns TMP_MEMBER only once the registration request completes, hence the
        // wait.
        waitFor(() -> EyecityDataManager.getInstance().getMemberStatus() == MemberStatus.TMP_MEMBER);
        assertEquals(MemberStatus.TMP_MEMBER, EyecityDataManager.getInstance().getMemberStatus());
        CoreUtil.CallFunction("transEyecityMemberCard", new HashMap<>(), form);
        EyecityMemberCardActivity card = open(EyecityMemberCardActivity.class, next());
        String number = EyecityDataManager.getInstance().getTempCardNumber();
        // The temporary card number must appear in the card screen's number text once spaces are
        // removed.
        assertTrue(text(card, R.id.eyecity_member_card_member_number_text_view).replace(" ", "").contains(number));

        // a shop links the registration to a new card; the next visit of the top screen finds it
        java.net.HttpURLConnection shop = (java.net.HttpURLConnection) new java.net.URL(
                server().baseUrl() + "/eyecity1/_activate?no=" + number).openConnection();
        // The POST to _activate with the temporary number plays the shop's part and must answer
        // 200 before the app is started again.
        shop.setRequestMethod("POST");
        assertEquals(200, shop.getResponseCode());
        // A new start re-checks the member status, which must become MEMBER.
        start(null);
        waitFor(() -> EyecityDataManager.getInstance().getMemberStatus() == MemberStatus.MEMBER);
        assertEquals(MemberStatus.MEMBER, EyecityDataManager.getInstance().getMemberStatus());
    }

    @Test
    public void aCardHolderConfirmsTheCardFromTheLoginScreenThenRegistersForTheNetFromTheMail() throws Exception {
        EyecityTopActivity top = start(null);
        tap(top, R.id.eyecity_top_member);
        EyecityLoginActivity login = open(EyecityLoginActivity.class, next());
        type(login, R.id.eyecity_login_card_number, "1000000002");
        // show_card sends the typed number to card confirmation instead of logging in with a
        // password.
        tap(login, R.id.eyecity_login_show_card);
        EyecityCardConfirmActivity confirm = open(EyecityCardConfirmActivity.class, next());
        assertEquals("1000000002", text(confirm, R.id.eyecity_card_confirm_card_number));
        type(confirm, R.id.eyecity_card_confirm_name_1, "サトウ");
        type(confirm, R.id.eyecity_card_confirm_name_2, "ハナコ");
        type(confirm, R.id.eyecity_card_confirm_birth, "19900520");
        type(confirm, R.id.eyecity_card_confirm_phone_1, "03");
        type(confirm, R.id.eyecity_card_confirm_phone_2, "1234");
        type(confirm, R.id.eyecity_card_confirm_phone_3, "5678");
        tap(confirm, R.id.eyecity_card_confirm_show_card);
        // Confirming name, birth date and phone must make the holder a MEMBER without any
        // password.
        open(EyecityTopActivity.class, next());
        assertEquals(MemberStatus.MEMBER, EyecityDataManager.getInstance().getMemberStatus());

        // The registration button is tapped on the confirm screen still held by the test, after
        // the top screen opened.
        tap(confirm, R.id.eyecity_login_member_register);
        sendMail(open(jp.co.caltavio.activity.net.EyecityNetRegisterSendMailActivity.class, next()),
                R.id.net_register_send_mail_address, R.id.net_register_send_mail_address_confirm,
                R.id.net_register_send_mail_agree_switch, R.id.net_register_send_mail_btn, "net");
        start(mailLink("net"));
        Activity holder = open(jp.co.caltavio.activity.net.EyecityNetRegisterConfirmActivity.class, next());
        // the stored number is cleared; the card's barcode, read by the scan screen, fills it in
        type(holder, R.id.net_register_confirm_card_number, "");
        tap(holder, R.id.barcode_scan_icon);
        // The intent started by the icon tap is the scan request; the faked result returns the
        // card number in the code extra.
        shadowOf(holder).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("code", "1000000002"));
        assertEquals("1000000002", text(holder, R.id.net_register_confirm_card_number));
        type(holder, R.id.net_register_confirm_name_kana_first, "サトウ");
        type(holder, R.id.net_register_confirm_name_kana_second, "ハナコ");
        type(holder, R.id.net_register_confirm_birth, "19900520");
        type(holder, R.id.net_register_confirm_phone_1, "03");
        type(holder, R.id.net_register_confirm_phone_2, "1234");
        type(holder, R.id.net_register_confirm_phone_3, "5678");
        tap(holder, R.id.net_register_confirm_show_card_btn);
        Activity input = open(jp.co.caltavio.activity.net.EyecityNetRegisterInputActivity.class, next());
        type(input, R.id.net_register_input_password, "net12345");
        type(input, R.id.net_register_input_password_confirm, "net12345");
        tap(input, R.id.registration_net_members_btn);
        asks("ネット会員登録しますか？");
        okWhenDone(yes());
        open(EyecityTopActivity.class, next());
        // A non-empty token shows that net registration ended with the member logged in.
        assertTrue(EyecityDataManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void theMenuShowsTheIntroductionPages() throws Exception {
        tap(start(null), R.id.eyecity_top_menu);
        tap(open(EyecityMenuActivity.class, next()), R.id.eyecity_menu_introduction_button);
        IntroductionActivity intro = open(IntroductionActivity.class, next());
        // The introduction page's content must contain the didFinishIntroductionView call.
        assertTrue(page(intro).contains("method=didFinishIntroductionView"));
    }

    @Test
    public void theMenuOpensThePagesAndTheMembersPageWithItsTokenThenLogsOutAndResetsTheApp() throws Exception {
        EyecityTopActivity top = start(null);
        tap(top, R.id.eyecity_top_member);
        EyecityLoginActivity login = open(EyecityLoginActivity.class, next());
        type(login, R.id.eyecity_login_card_number, "1000000001");
        type(login, R.id.eyecity_login_password, "pass1234");
        tap(login, R.id.eyecity_login_login);
        top = open(EyecityTopActivity.class, next());
        // the top screen's net order page (no hooked page) needs the login too
        tap(top, R.id.eyecity_top_net_order);
        // The order page must open in the web service screen at /eyecity-web/order/, with the
        // intent asking for the app token to be appended.
        Intent order = next();
        assertEquals(com.lv.imanara.module.basic.WebServiceActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(server().baseUrl() + "/eyecity-web/order/", order.getStringExtra("url"));
        assertTrue(order.getBooleanExtra("appendAppToken", false));
        tap(top, R.id.eyecity_top_menu);
        EyecityMenuActivity menu = open(EyecityMenuActivity.class, next());

        tap(menu, R.id.eyecity_menu_faq_button);
        // The FAQ button opens the browser; the test fetches the same URL itself and expects 200
        // and the faq page marker.
        java.net.HttpURLConnection faq = (java.net.HttpURLConnection) new java.net.URL(browsed().getDataString()).openConnection();
        assertEquals(200, faq.getResponseCode());
        assertTrue(new String(faq.getInputStream().readAllBytes(), "UTF-8").contains("page faq_eyecity"));
        tap(menu, R.id.eyecity_menu_my_page_button);
        Intent page = next();
        assertEquals(com.lv.imanara.module.basic.WebServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server().baseUrl() + "/eyecity-web/mypage/", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("appendAppToken", false));
        // The log must show the server's validatetoken step answering ret_cd 1 for the logged-in
        // member.
        assertTrue(serverLog().contains("validatetoken.ashx -> ret_cd 1"));

        // Logout clears the token after the tap returns, hence the wait; the menu then shows its
        // login button again.
        tap(menu, R.id.eyecity_menu_logout_button);
        waitFor(() -> EyecityDataManager.getInstance().getToken().isEmpty());
        assertEquals("", EyecityDataManager.getInstance().getToken());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.eyecity_menu_login_button).getVisibility());

        // Once confirmed, the app reset returns the status to NOT_MEMBER, must be logged by the
        // server as notifyinit with ret_cd 1, and hides the reset button.
        tap(menu, R.id.eyecity_menu_app_init_button);
        okWhenDone(yes());
        assertEquals(MemberStatus.NOT_MEMBER, EyecityDataManager.getInstance().getMemberStatus());
        assertTrue(serverLog().contains("notifyinit.ashx -> ret_cd 1"));
        assertEquals(View.GONE, menu.findViewById(R.id.eyecity_menu_app_init_button).getVisibility());
    }
}

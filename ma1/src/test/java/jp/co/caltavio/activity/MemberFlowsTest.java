package jp.co.caltavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.OpeningActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.caltavio.R;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import stub.server.StubServer;

/**
 * The member flows of the top screen, from the app's start (or a mail link) to the member API and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFlowsTest {

    private static StubServer server;
    private static PrintStream stdout;
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws InterruptedException {
        stdout = System.out;
        // the user's mailbox: the server logs each mail it sends
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                serverLog.write(b);
            }
        }, true));
        server = startServerOnAppsPort();
    }

    /** The app's settings name port 18080; another build on this machine may hold it for a while. */
    static StubServer startServerOnAppsPort() throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return StubServer.start(18080);
            } catch (java.io.UncheckedIOException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setOut(stdout);
    }

    /** The coupons the top screen stored: the database helper outlives each test's application. */
    @org.junit.After
    public void forgetStoredCoupons() {
        com.lv.imanara.core.base.device.db.dao.CommonCouponDao dao =
                new com.lv.imanara.core.base.device.db.dao.CommonCouponDao(RuntimeEnvironment.getApplication());
        for (com.lv.imanara.core.maapi.result.entity.CommonCoupon c : dao.selectAllDLCommonCoupon()) {
            dao.deleteDLCommonCoupon(c.commonCouponId, c.couponType, c.exchangeId);
        }
    }

    // ---- how a user gets there ----

    /** Starts the app as the launcher (or, with a link, as the link) does; returns the first tab's top screen. */
    static EyecityTopActivity start(Uri link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            launch.setAction(Intent.ACTION_VIEW).setData(link);
        }
        PreferencesManager.setIsIntroductionAlreadyDisplayed(true); // what the introduction stores once read (ScreensTest)
        Robolectric.buildActivity(OpeningActivity.class, launch).setup();
        return open(EyecityTopActivity.class, next());
    }

    /** A page the app hands to the browser. */
    static Uri browsed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getData() != null);
        assertNotNull("nothing was browsed", next[0]);
        return next[0].getData();
    }

    /** The next screen of the app that is started. */
    static Intent next() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            if (next[0] != null && next[0].getComponent() == null) System.out.println("started " + next[0]);
            return next[0] != null && next[0].getComponent() != null;
        });
        assertNotNull("nothing was started", next[0]);
        return next[0];
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tick(Activity activity, int id) {
        ((android.widget.CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    /** Fills in the mail form the user reached and sends it; waits for the server's mail. */
    static void sendMail(Activity form, int address, int confirm, int agree, int send, String kind) throws Exception {
        int mails = serverLog.toString().split("://check/" + kind + "\\?").length;
        type(form, address, kind + "@example.com");
        type(form, confirm, kind + "@example.com");
        tick(form, agree);
        tap(form, send);
        waitFor(() -> serverLog.toString().split("://check/" + kind + "\\?").length > mails);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog showing the text. */
    static void dialogShows(String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog with " + text, dialog != null && shows(dialog.getWindow().getDecorView(), text));
        dialog.dismiss();
    }

    /** The confirmation dialog the last tap showed asks this. */
    static void asks(String question) {
        assertTrue(question, shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question));
    }

    /** Answers yes to the confirmation dialog the last tap showed. */
    static void yes() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the server's answer and says OK to the dialog that reports it. */
    static void okWhenDone() throws InterruptedException {
        Dialog asked = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != asked
                && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        yes();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The link in the newest mail the server sent of that kind. */
    static Uri mailLink(String kind) {
        Matcher m = Pattern.compile("open (\\S+://check/" + kind + "\\?mail_token=\\w+)").matcher(serverLog.toString());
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
        tap(login, R.id.barcode_scan_icon);
        Intent scan = next();
        EyecityScanActivity scanner = open(EyecityScanActivity.class, scan);
        assertNotNull(scanner.findViewById(R.id.preview));
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "1000000001"));
        assertEquals("1000000001", text(login, R.id.eyecity_login_card_number));

        type(login, R.id.eyecity_login_password, "wrong123");
        tap(login, R.id.eyecity_login_login);
        dialogShows("パスワード");
        assertEquals(MemberStatus.NOT_MEMBER, EyecityDataManager.getInstance().getMemberStatus());

        type(login, R.id.eyecity_login_password, "pass1234");
        tap(login, R.id.eyecity_login_login);
        top = open(EyecityTopActivity.class, next());
        assertEquals(MemberStatus.MEMBER, EyecityDataManager.getInstance().getMemberStatus());
        EyecityTopActivity shown = top;
        waitFor(() -> text(shown, R.id.eyecity_top_limit).contains("2030年3月31日"));
        assertEquals("有効期限 2030年3月31日", text(top, R.id.eyecity_top_limit));

        // the member card tab
        CoreUtil.CallFunction("transEyecityMemberCard", new HashMap<>(), top);
        EyecityMemberCardActivity card = open(EyecityMemberCardActivity.class, next());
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

        start(mailLink("easy"));
        Activity form = open(jp.co.caltavio.activity.easy.EyecityEasyRegisterConfirmActivity.class, next());
        type(form, R.id.easy_register_confirm_name_first, "ヤマモト");
        type(form, R.id.easy_register_confirm_name_second, "ケン");
        type(form, R.id.easy_register_confirm_password, "easy1234");
        type(form, R.id.easy_register_confirm_password_confirm, "easy1234");
        tap(form, R.id.entrance_mail_address_btn);
        asks("かんたん登録しますか？");
        yes();
        okWhenDone();
        Activity card = open(jp.co.caltavio.activity.easy.EyecityEasyRegisterInputActivity.class, next());
        assertTrue(text(card, R.id.easy_register_confirm_name).contains("ヤマモト"));
        String id = EyecityDataManager.getInstance().getEasyMailId();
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

        waitFor(() -> EyecityDataManager.getInstance().getMemberStatus() == MemberStatus.TMP_MEMBER);
        assertEquals(MemberStatus.TMP_MEMBER, EyecityDataManager.getInstance().getMemberStatus());
        CoreUtil.CallFunction("transEyecityMemberCard", new HashMap<>(), form);
        EyecityMemberCardActivity card = open(EyecityMemberCardActivity.class, next());
        String number = EyecityDataManager.getInstance().getTempCardNumber();
        assertTrue(text(card, R.id.eyecity_member_card_member_number_text_view).replace(" ", "").contains(number));

        // a shop links the registration to a new card; the next visit of the top screen finds it
        java.net.HttpURLConnection shop = (java.net.HttpURLConnection) new java.net.URL(
                "http://localhost:18080/eyecity1/_activate?no=" + number).openConnection();
        shop.setRequestMethod("POST");
        assertEquals(200, shop.getResponseCode());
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
        open(EyecityTopActivity.class, next());
        assertEquals(MemberStatus.MEMBER, EyecityDataManager.getInstance().getMemberStatus());

        tap(confirm, R.id.eyecity_login_member_register);
        sendMail(open(jp.co.caltavio.activity.net.EyecityNetRegisterSendMailActivity.class, next()),
                R.id.net_register_send_mail_address, R.id.net_register_send_mail_address_confirm,
                R.id.net_register_send_mail_agree_switch, R.id.net_register_send_mail_btn, "net");
        start(mailLink("net"));
        Activity holder = open(jp.co.caltavio.activity.net.EyecityNetRegisterConfirmActivity.class, next());
        type(holder, R.id.net_register_confirm_card_number, "1000000002");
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
        yes();
        okWhenDone();
        open(EyecityTopActivity.class, next());
        assertTrue(EyecityDataManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void theMenuShowsTheIntroductionPages() throws Exception {
        tap(start(null), R.id.eyecity_top_menu);
        tap(open(EyecityMenuActivity.class, next()), R.id.eyecity_menu_introduction_button);
        IntroductionActivity intro = open(IntroductionActivity.class, next());
        android.webkit.WebView page = (android.webkit.WebView) intro.findViewById(R.id.topWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("method=didFinishIntroductionView"));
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
        tap(top, R.id.eyecity_top_menu);
        EyecityMenuActivity menu = open(EyecityMenuActivity.class, next());

        tap(menu, R.id.eyecity_menu_faq_button);
        java.net.HttpURLConnection faq = (java.net.HttpURLConnection) new java.net.URL(browsed().toString()).openConnection();
        assertEquals(200, faq.getResponseCode());
        assertTrue(new String(faq.getInputStream().readAllBytes(), "UTF-8").contains("page faq_eyecity"));
        tap(menu, R.id.eyecity_menu_my_page_button);
        Intent page = next();
        assertEquals(com.lv.imanara.module.basic.WebServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:18080/eyecity-web/mypage/", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("appendAppToken", false));
        assertTrue(serverLog.toString().contains("validatetoken.ashx -> ret_cd 1"));

        tap(menu, R.id.eyecity_menu_logout_button);
        waitFor(() -> EyecityDataManager.getInstance().getToken().isEmpty());
        assertEquals("", EyecityDataManager.getInstance().getToken());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.eyecity_menu_login_button).getVisibility());

        tap(menu, R.id.eyecity_menu_app_init_button);
        yes();
        okWhenDone();
        assertEquals(MemberStatus.NOT_MEMBER, EyecityDataManager.getInstance().getMemberStatus());
        assertTrue(serverLog.toString().contains("notifyinit.ashx -> ret_cd 1"));
        assertEquals(View.GONE, menu.findViewById(R.id.eyecity_menu_app_init_button).getVisibility());
    }
}

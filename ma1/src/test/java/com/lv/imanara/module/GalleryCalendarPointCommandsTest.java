/*
 * Screen tests under Robolectric with the Jobs rule, whose static helpers supply the host
 * activity, the HTTP server, module-setting edits and the waiting and lookup helpers. Each test
 * reaches a screen the way the app does: by a Logic method name, a URL scheme, a push payload or a
 * link handed over by a page. It then drives taps, dialogs and alarms, and checks the started
 * intents, shown texts and stored preferences. Expected texts such as prices, event names and
 * stamp counts come from the server's responses, so they must match them.
 */
package com.lv.imanara.module;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.LicensesActivity;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;
import com.lv.imanara.module.member.MembershipCardActivity;
import com.lv.imanara.module.codereader.BarcodeCaptureActivity;
import com.lv.imanara.module.eventlist.AlertConditionUtil;
import com.lv.imanara.module.eventlist.AlertSettingActivity;
import com.lv.imanara.module.eventlist.CalendarActivity;
import com.lv.imanara.module.eventlist.EventListActivity;
import com.lv.imanara.module.gallery.GalleryDetailActivity;
import com.lv.imanara.module.gallery.GalleryListActivity;
import com.lv.imanara.module.news.NewsActivity;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;
import com.lv.imanara.module.stamp.StampCardActivity;
import com.lv.imanara.module.stamp.StampRallyActivity;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.caltavio.activity.EyecityTopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gallery's layers, the event list and the garbage calendar's alarms (calendar events from the
 * stand-in server), point and stamp prize exchanges with the point history and the contact code, the stamp
 * rally's QR check-in,
 * the membership card and settings pages' links, and push / URL-scheme commands with their
 * direct_launch gates.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryCalendarPointCommandsTest {

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final Jobs jobs = new Jobs();

    /**
     * Reads a text from the literal file the application loaded, so the assertions follow the
     * shipped wording.
     */
    private static String literal(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /** The gallery command opens the first layer; a layer of two items lists them, a layer of one opens its detail. */
    @Test
    public void galleryGoesThroughItsLayersToTheItemsDetail() throws Exception {
        // The gallery is entered through the URL scheme. startedBy returns the intent the opening
        // flow forwards past the first tab, here the first gallery layer.
        GalleryListActivity l1 = open(GalleryListActivity.class, startedBy(url("jp.co.caltavio://gallery")));
        waitForText(l1, "メガネ");
        // The tap goes to the row's list_layout view, which is what starts the next layer.
        rowWith(l1.findViewById(R.id.recycler), "メガネ").findViewById(R.id.list_layout).performClick();

        GalleryListActivity l2 = open(GalleryListActivity.class, shadowOf(l1).getNextStartedActivity());
        waitForText(l2, "サングラス");
        rowWith(l2.findViewById(R.id.recycler), "フレーム").findViewById(R.id.list_layout).performClick();

        GalleryListActivity l3 = open(GalleryListActivity.class, shadowOf(l2).getNextStartedActivity());
        waitForText(l3, "メタルフレーム");
        rowWith(l3.findViewById(R.id.recycler), "メタルフレーム").findViewById(R.id.list_layout).performClick();

        // This layer holds two items, so it stays a list. The detail opened from it is expected
        // with its pager at index 1.
        GalleryListActivity two = open(GalleryListActivity.class, shadowOf(l3).getNextStartedActivity());
        waitForText(two, "スタブメタル ボストン");
        rowWith(two.findViewById(R.id.recycler), "スタブメタル ボストン").findViewById(R.id.list_layout).performClick();
        GalleryDetailActivity item = open(GalleryDetailActivity.class, shadowOf(two).getNextStartedActivity());
        assertEquals(1, ((ViewPager) item.findViewById(R.id.menu_detail_view_pager)).getCurrentItem());
        waitForText(item, "丸みのある形");

        // Back on the third layer, the other branch holds a single item. Its list screen starts
        // the detail by itself, so the test waits for that intent instead of tapping a row.
        rowWith(l3.findViewById(R.id.recycler), "セルフレーム").findViewById(R.id.list_layout).performClick();
        GalleryListActivity one = open(GalleryListActivity.class, shadowOf(l3).getNextStartedActivity());
        Intent detail = waitFor(() -> shadowOf(one).getNextStartedActivity());
        waitForText(open(GalleryDetailActivity.class, detail), "スタブセル 太縁");
    }

    @Test
    public void eventListShowsTheCalendarsEventsAndAddsOneToTheUsersCalendar() throws Exception {
        // The event list is opened through the transEventList Logic method, called on the host.
        EventListActivity events = open(EventListActivity.class, host(), "transEventList");
        waitForText(events, "眼鏡フェア");
        waitForText(events, "コンタクトレンズ相談会");

        // The add-to-calendar button starts an ACTION_INSERT intent that carries the event's title
        // and location as CalendarContract extras.
        rowWith(events.findViewById(R.id.recycler), "眼鏡フェア").findViewById(R.id.add_calendar_button).performClick();
        Intent add = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("眼鏡フェア", add.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("東京都新宿区新宿3-1-1", add.getStringExtra(CalendarContract.Events.EVENT_LOCATION));

        // the description's link, port and all
        rowWith(events.findViewById(R.id.recycler), "眼鏡フェア").findViewById(R.id.event_detail_button).performClick();
        // The detail button's intent has to contain the server's whole base URL. The intent's URI
        // doubles as the assertion message, so a failure shows what was started.
        Intent link = waitFor(() -> shadowOf(events).getNextStartedActivity());
        assertTrue(link.toUri(0), link.toUri(0).contains(server().baseUrl() + "/events/fair"));
    }

    /** A course and a kind chosen, the day's alert switched on: the alarm for today's collection is set and notifies. */
    @Test
    public void garbageCalendarAlertSchedulesTodaysCollectionAndNotifiesIt() throws Exception {
        // The calendar's toolbar items are addressed by id: 1 opens the course chooser and 2 opens
        // the alert settings.
        CalendarActivity calendar = open(CalendarActivity.class, host(), "transCalendar");
        Toolbar toolbar = calendar.findViewById(R.id.tool_bar);
        toolbar.getMenu().performIdentifierAction(1, 0);
        // dialogAfter(null) takes the first dialog shown. Picking row 0 stores garbage-east as the
        // selected calendar.
        AlertDialog courses = dialogAfter(null);
        courses.getListView().performItemClick(null, 0, 0);
        assertEquals("garbage-east", PreferencesManager.getSelectedCalendarId());
        // Marks the 一般 kind as alerted directly, so the alarm has a kind to name.
        AlertConditionUtil.updateAlertEventIds("一般", true);

        toolbar.getMenu().performIdentifierAction(2, 0);
        AlertSettingActivity settings = open(AlertSettingActivity.class, shadowOf(calendar).getNextStartedActivity());
        // Switching on today's alert is what schedules the alarms checked below.
        settings.findViewById(R.id.today_alert_enable_layout).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Scans the scheduled alarms for the one whose saved intent has ALARM_TYPE 1, today's
        // collection. The -1 default skips alarms without the extra, and null is returned until a
        // match exists.
        PendingIntent today = waitFor(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (a.operation != null && shadowOf(a.operation).getSavedIntent().getIntExtra("ALARM_TYPE", -1) == 1) {
                    return a.operation;
                }
            }
            return null;
        });
        assertNotNull("no alarm for today's collection", today);
        // Sending the PendingIntent runs what the alarm would deliver. The notification is
        // expected under id 22222, and its text names the kind.
        today.send();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = waitFor(() -> shadowOf(nm).getNotification(22222));
        assertNotNull("no notification", shown);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("一般"));
        // The notification's tap leads to the opening activity with a bundle under this_is_FCM_key
        // whose cmd_trans is calendar, the same shape a push payload has.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(OpeningActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("calendar", tap.getBundleExtra("this_is_FCM_key").getString("cmd_trans"));
    }

    @Test
    public void pointPrizeIsExchangedForItsPointsShownInTheHistoryAndTheContactCodeIsShown() throws Exception {
        // The balance starts at 1500pt on page 0, and page 1 of the pager lists the prizes.
        PointCardActivity card = open(PointCardActivity.class, host(), "transPointCard");
        waitForText(card, "1500pt");
        ViewPager pager = card.findViewById(R.id.container);
        pager.setCurrentItem(1);
        waitForText(card, "1,000円お買い物券");
        // Finds the row showing the prize and taps its exchange button. A confirm dialog comes
        // first.
        rowWith(pager, "1,000円お買い物券").findViewById(R.id.prize_exchange_button).performClick();
        AlertDialog confirm = dialogAfter(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The completion dialog follows the confirm one. 1500 - 1000 leaves 500pt, and the history
        // gains a -1000 line with the point unit literal.
        AlertDialog done = dialogAfter(confirm);
        assertEquals("交換しました 1000ポイントを使用しました", message(done));
        pager.setCurrentItem(0);
        waitForText(card, "500pt");
        waitForText(card, "-1000" + literal("point_unit"));

        Toolbar toolbar = card.findViewById(R.id.tool_bar);
        // The toolbar's settings action shows the contact code, which must be exactly ten digits.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        AlertDialog contact = dialogAfter(done);
        assertTrue(message(contact), message(contact).matches("\\d{10}"));
    }

    @Test
    public void fullStampCardIsExchangedForItsPrizeCoupon() throws Exception {
        StampCardActivity card = open(StampCardActivity.class, host(), "transStampCard");
        // The card's text asks for 5 stamps before a prize can be exchanged.
        waitForText(card, "5個たまると景品と交換できます");
        // a check-in's result may name a card the server no longer lists: the first card shows
        HashMap<String, String> ended = new HashMap<>();
        // SC0 is an id the server does not list. The screen falls back to the first card, so the
        // same text shows.
        ended.put(Logic.PARAM_KEY_STAMPCARD_ID, "SC0");
        waitForText(open(StampCardActivity.class, card, "transStampCard", ended), "5個たまると景品と交換できます");
        // five visits (check-ins of this install)
        for (int i = 0; i < 5; i++) post("act=check_in&a_check_point_id=CP1&a_install_id=" + PreferencesManager.getInstallId());

        // The five check-ins posted directly to the API fill the card, so the reopened screen
        // offers the exchange button.
        StampCardActivity full = open(StampCardActivity.class, card, "transStampCard");
        waitForText(full, literal("exchange_prize_button"));
        // Exchanging the レンズケース prize asks for confirmation first, then shows the completion
        // dialog.
        rowWith(full.getWindow().getDecorView(), "レンズケース").findViewById(R.id.prize_exchange_button).performClick();
        AlertDialog confirm = dialogAfter(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog done = dialogAfter(confirm);
        assertEquals(literal("prize_exchange_completed"), message(done));
        // Confirming the completion opens the common coupon screen with the prize's
        // common_coupon_id.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent coupons = waitFor(() -> shadowOf(full).getNextStartedActivity());
        assertEquals(CommonCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertNotNull(coupons.getStringExtra("common_coupon_id"));
        // the prize is taken: the card counts toward the next one
        waitForText(open(StampCardActivity.class, full, "transStampCard"), literal("stamp_card_will_be_able_to_exchange_after_prefix")
                + 5 + literal("stamp_card_will_be_able_to_exchange_after_suffix"));
    }

    /** The rally's check-in button reads a QR code; a check point's code checks in and the result lists the rally. */
    @Test
    public void qrCheckInOnTheStampRallyListsTheRally() throws Exception {
        // The rally starts with three check points left.
        StampRallyActivity rally = open(StampRallyActivity.class, host(), "transStampRally");
        waitForText(rally, "残り3か所");
        // CAMERA is granted before the tap so the reader can start once the permission step has
        // passed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        rally.findViewById(R.id.square_check_in_button).performClick();
        // Idling the main looper runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();

        // the camera permission request comes first
        ShadowActivity.IntentForResult reader;
        // Skips activities started for result, such as the permission request, until the barcode
        // reader's appears. It stops on null, which the assertion then reports.
        do {
            reader = shadowOf(rally).getNextStartedActivityForResult();
        } while (reader != null && (reader.intent.getComponent() == null
                || !BarcodeCaptureActivity.class.getName().equals(reader.intent.getComponent().getClassName())));
        assertNotNull("the reader was not started", reader);
        // The rally starts the reader with request code 30000. receiveResult hands the scanned
        // code back on that same intent.
        assertEquals(30000, reader.requestCode);
        // CP2 is a check point's code, returned in the CODE_READER_RESULT extra just as the reader
        // would return it.
        shadowOf(rally).receiveResult(reader.intent, Activity.RESULT_OK, new Intent().putExtra("CODE_READER_RESULT", "CP2"));
        // The check-in result is an AlertDialog with a list. Its adapter is returned only once
        // that dialog is showing.
        ListAdapter results = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView().getAdapter() : null;
        });
        assertNotNull("no check-in result list", results);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < results.getCount(); i++) {
            // Each row view is read as a TextView to collect its text.
            rows.add(((TextView) results.getView(i, null, null)).getText().toString());
        }
        assertTrue(rows.toString(), rows.contains("スタンプラリー：3店舗めぐりラリー"));
    }

    /** A link of the screen's local page, as the page's WebView hands it over. */
    private static void tapLink(Activity screen, String method) throws InterruptedException {
        // The page lives in the topWebView view of the screen.
        android.webkit.WebView webView = screen.findViewById(R.id.topWebView);
        // The link is handed straight to the WebView client's override hook as a local asset URL
        // whose logic and method parameters name the Logic method. Idling the main looper then
        // runs the dispatch the client posted.
        Thread.sleep(300); // the dispatcher takes one link per 200 ms (a timer of its own)
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "file:///android_asset/html/?logic=Logic&method=" + method);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Cards that need the member's attributes guide to the editor first; then the page's link shows the contact code. */
    @Test
    public void membershipCardGuidesToTheAttributesThenShowsThePageWithTheContactCode() throws Exception {
        // Switches needs_user_info_registered from false to true in the module setting, so the
        // card demands registered attributes.
        setting("<needs_user_info_registered>false</needs_user_info_registered>", "<needs_user_info_registered>true</needs_user_info_registered>");
        SettingActivity host = host();
        CoreUtil.CallFunction("transMembershipCard", new HashMap<>(), host);
        org.robolectric.android.controller.ActivityController<MembershipCardActivity> controller =
                Robolectric.buildActivity(MembershipCardActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        MembershipCardActivity card = controller.get();
        // Unregistered, the card shows its register prompt, and the prompt's button starts the
        // attribute editor.
        assertEquals(View.VISIBLE, card.findViewById(R.id.need_register_view).getVisibility());
        card.findViewById(R.id.no_detail_btn).performClick();
        Intent editor = waitFor(() -> shadowOf(card).getNextStartedActivity());
        assertEquals(MemberAttributeEditorActivity.class.getName(), editor.getComponent().getClassName());

        PreferencesManager.setRegisterAttribute(true); // what the editor stores once sent (ScreensTest)
        // After pause and resume with the attribute flag set, the card shows its page instead of
        // the prompt.
        controller.pause().resume();
        assertEquals(View.VISIBLE, card.findViewById(R.id.topWebView).getVisibility());
        tapLink(card, "showContactCode");
        AlertDialog contact = dialogAfter(null);
        assertTrue(message(contact), message(contact).matches("\\d{10}"));
    }

    @Test
    public void settingsPageLinksOpenThePushSettingAndTheLicences() throws Exception {
        SettingActivity settings = open(SettingActivity.class, host(), "transSetting");
        // The push-setting dialog's positive button opens the system settings for this app, with
        // package: followed by the package name as the data.
        tapLink(settings, "showPushSettingDialog");
        dialogAfter(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent appSettings = waitFor(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals("package:" + settings.getPackageName(), appSettings.getDataString());
        // The legal-notices link starts the licences screen at once.
        tapLink(settings, "showLegalNotices");
        assertEquals(LicensesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Posts a URL-encoded form to the server's /platformapi endpoint. The response must be 200,
     * and its body is closed to end the exchange.
     */
    private static void post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/platformapi").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** The app started by a URL or a push: the first tab, then the command's screen when its direct_launch flag is on. */
    private static Intent startedBy(Intent launch) throws Exception {
        // With the introduction marked as read, the opening activity goes straight on to the first
        // tab.
        PreferencesManager.setIsIntroductionAlreadyDisplayed(true); // what the introduction stores once read (ScreensTest)
        Robolectric.buildActivity(OpeningActivity.class, launch).setup();
        // The first tab's screen is opened from the intent the opening activity started.
        open(EyecityTopActivity.class, next());
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's queue of started activities. It stays null when the command
        // was not forwarded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the first tab asks for the location first (CurrentLocationSender)
        while (next != null && next.getComponent() == null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static Intent url(String url) {
        // An ACTION_VIEW intent carrying the URL as data and aimed explicitly at the opening
        // activity.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url), RuntimeEnvironment.getApplication(), OpeningActivity.class);
    }

    @Test
    public void urlSchemeAndPushCommandsOpenTheirScreenOnlyWhenDirectLaunchAllowsIt() throws Exception {
        Intent news = startedBy(url("jp.co.caltavio://news"));
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());

        // With the gallery disabled, the URL leads no further than the first tab, so nothing is
        // started.
        setting("<enable_gallery>true</enable_gallery>", "<enable_gallery>false</enable_gallery>");
        assertNull(startedBy(url("jp.co.caltavio://gallery")));

        // A push payload as the opening activity reads it: a bundle under this_is_FCM_key, with
        // cmd_trans naming the screen to open.
        Bundle push = new Bundle();
        push.putString("push_id", "9001");
        push.putString("push_id_type", "1");
        push.putString("message", "プッシュボックスを見てください");
        push.putString("cmd_trans", "pushbox");
        Intent pushbox = startedBy(new Intent(RuntimeEnvironment.getApplication(), OpeningActivity.class).putExtra("this_is_FCM_key", push));
        assertEquals(PushBoxActivity.class.getName(), pushbox.getComponent().getClassName());
    }
}

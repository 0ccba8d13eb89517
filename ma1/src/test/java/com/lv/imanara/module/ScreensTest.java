/*
 * Opens each module screen the way the app does and checks what it shows or stores. The screens
 * covered are the introduction after the opening screen, the legal notices, the five multipurpose
 * pages, the member attribute editor, the garbage calendar and its alert settings, the receipt
 * camera, and the common coupon list. Most are reached through call, which runs a Logic method by
 * name on the host and returns the intent it started. The Jobs rule and its helpers supply the
 * host, the opening of activities and the waiting.
 */
package com.lv.imanara.module;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import org.robolectric.shadows.ShadowActivity;
import jp.co.caltavio.activity.EyecityTopActivity;
import com.lv.imanara.module.basic.LicensesActivity;
import com.lv.imanara.module.basic.LicensesDetailActivity;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.eventlist.AlertConditionUtil;
import com.lv.imanara.module.eventlist.AlertSettingActivity;
import com.lv.imanara.module.eventlist.CalendarActivity;
import com.lv.imanara.module.eventlist.EventDescriptionListActivity;
import com.lv.imanara.module.eventlist.EventTypeSelectActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;
import com.lv.imanara.module.reciptocr.OCRCameraActivity;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;
import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Each screen of the modules opens from the Logic method (called by name, as the pages and the tab
 * bar call it) or the screen that starts it, and shows what it is for.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final Jobs jobs = new Jobs();

    /** Calls the Logic method by name and returns the screen it started. */
    private static Intent call(MAActivity host, String method) {
        // Idling the main looper lets work posted by the method run before the started intent is
        // read. The result is null when nothing was started.
        CoreUtil.CallFunction(method, new HashMap<>(), host);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theOpeningScreenShowsTheCommonResourceIntroductionAndGoesOnWhenItIsRead() throws Exception {

        // Built without an intent, the opening screen starts the introduction for result with
        // request code 1000.
        OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        ShadowActivity.IntentForResult request = waitFor(() -> shadowOf(opening).getNextStartedActivityForResult());
        assertEquals(1000, request.requestCode);
        IntroductionActivity intro = open(IntroductionActivity.class, request.intent);
        assertTrue(page(intro).contains("method=didFinishIntroductionView"));
        // Until the page's finishing link runs, the introduction's result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());

        // The page's link method finishes the introduction. Its result is then passed back to the
        // opening screen by hand, because Robolectric does not deliver results between activities.
        CoreUtil.CallFunction("didFinishIntroductionView", new HashMap<>(), intro);
        assertTrue(intro.isFinishing());
        shadowOf(opening).receiveResult(request.intent, shadowOf(intro).getResultCode(), null);

        // read: the first tab's screen follows
        Intent next = shadowOf(opening).getNextStartedActivity();
        assertEquals(EyecityTopActivity.class.getName(), next.getComponent().getClassName());
        // The reading is stored, so the introduction counts as already displayed from then on.
        assertTrue(PreferencesManager.getIsIntroductionAlreadyDisplayed());
    }

    @Test
    public void legalNoticesListTheLibrariesAndATapShowsTheLicence() {
        LicensesActivity licenses = open(LicensesActivity.class, call(host(), "showLegalNotices"));
        ListView list = (ListView) licenses.findViewById(R.id.license_list);
        // Entry 0 of the licence list is the Android Support Library.
        assertEquals("Android Support Library", list.getAdapter().getItem(0));

        // Clicking with a real row view starts the detail, which carries the library name and its
        // licence text.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent detail = shadowOf(licenses).getNextStartedActivity();
        assertEquals(LicensesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Android Support Library", detail.getStringExtra("EXTRA_LIBRARY_NAME"));
        assertTrue(detail.getStringExtra("EXTRA_LICENSE_TEXT").contains("Apache License"));
    }

    @Test
    public void eachMultipurposeScreenShowsItsOwnPage() throws Exception {
        // Loads Multipurpose1Activity through Multipurpose5Activity by name and opens each through
        // its matching transMultipurpose method. Each screen's page must show its own numbered
        // heading.
        for (int i = 1; i <= 5; i++) {
            Class<? extends Activity> cls = Class.forName("com.lv.imanara.module.basic.Multipurpose" + i + "Activity")
                    .asSubclass(Activity.class);
            Activity screen = open(cls, call(host(), "transMultipurpose" + i));
            assertTrue(page(screen).contains("<h1>汎用画面" + i + "</h1>"));
        }
    }

    @Test
    public void memberAttributeEditorOpensAfterTheBrandListAndStoresWhatThePageSends() throws Exception {
        SettingActivity host = host();
        CoreUtil.CallFunction("transMemberAttributeEditor", new HashMap<>(), host);
        // The editor is not the host's first started screen, because it follows the brand list.
        MemberAttributeEditorActivity editor = open(MemberAttributeEditorActivity.class, next());
        assertTrue(page(editor).contains("method=updateMemberAttribute"));

        // The values the page would send. updateMemberAttribute stores each one under its key.
        HashMap<String, String> sent = new HashMap<>();
        sent.put("attribute_gender", "2");
        sent.put("attribute_prefecture", "13");
        CoreUtil.CallFunction("updateMemberAttribute", sent, editor);

        assertEquals("2", MemberAttributeManager.getValue("attribute_gender"));
        assertEquals("13", MemberAttributeManager.getValue("attribute_prefecture"));
    }

    @Test
    public void calendarShowsTheConfiguredMonthsAndOpensTheAlertSettingsAndTheIcons() {
        CalendarActivity calendar = open(CalendarActivity.class, call(host(), "transCalendar"));
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.container);
        // The calendar pager holds one page per configured month, three here.
        assertEquals(3, pager.getAdapter().getCount());

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) calendar.findViewById(R.id.tool_bar);
        // Menu id 2 opens the alert settings, and id 3 opens the icon legend, whose first row is
        // 一般 with its icon shown.
        toolbar.getMenu().performIdentifierAction(2, 0);
        assertEquals(AlertSettingActivity.class.getName(),
                shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(3, 0);
        EventDescriptionListActivity icons = open(EventDescriptionListActivity.class, shadowOf(calendar).getNextStartedActivity());
        ListView list = (ListView) icons.findViewById(R.id.event_description_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("一般", ((TextView) row.findViewById(R.id.event_description_label)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_description_icon).getVisibility());
    }

    @Test
    public void tickingAGarbageKindInTheAlertSettingsMakesItNotified() {
        AlertSettingActivity settings = Robolectric.buildActivity(AlertSettingActivity.class).setup().get();
        // Built without an intent. Tapping the event type row opens the kind chooser.
        settings.findViewById(R.id.alert_event_type_layout).performClick();
        EventTypeSelectActivity select = open(EventTypeSelectActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView list = (ListView) select.findViewById(R.id.event_type_select_listview);
        View row = list.getAdapter().getView(0, null, list);

        // Clicking the first kind, 一般, switches its alert on and stores it first in the list of
        // alerted kinds.
        list.performItemClick(row, 0, 0);

        assertTrue(AlertConditionUtil.isAlertEnabled("一般"));
        assertEquals("一般", AlertConditionUtil.loadAlertEventIds().get(0));
    }

    @Test
    public void receiptCameraOpensAndSendsThePhoto() throws Exception {
        // The camera permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OCRCameraActivity camera = open(OCRCameraActivity.class, call(host(), "transOCR"));

        // A small byte array is handed to the picture callback as the photo, and a confirm dialog
        // follows.
        camera.onPictureTaken(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, null);
        android.support.v7.app.AlertDialog confirm =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a new dialog replaces the confirm one, which is the send result.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm);

        android.support.v7.app.AlertDialog done =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = (TextView) done.findViewById(android.R.id.message);
        assertEquals("送信しました", message.getText().toString());
    }

    @Test
    public void commonCouponsShowTheDownloadedTabFirstWithTheStoredCoupons() throws Exception {
        CommonCoupon kept = new CommonCoupon();
        kept.commonCouponId = "C1";
        kept.couponType = CommonCoupon.COUPON_TYPE_NORMAL;
        kept.commonCouponTitle = "取得済みクーポン";
        // A close date far in the future keeps the stored coupon unused, which the final assertion
        // relies on.
        kept.closeDate = "20991231235959";
        kept.status = CommonCoupon.STATUS_DOWNLOADED;
        CommonCouponDao dao = new CommonCouponDao(RuntimeEnvironment.getApplication());
        dao.insertDLCommonCoupon(kept);

        CommonCouponActivity coupons = open(CommonCouponActivity.class, call(host(), "transCommonCouponList"));
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.container);
        // The pager fills only after the coupon data has loaded, so the test waits for at least
        // one page.
        waitFor(() -> pager.getAdapter().getCount() > 0);

        // Tab 0 (会員限定) comes first and holds the one stored coupon, and tab 1 (全ユーザー) is for all
        // users.
        assertEquals("会員限定", pager.getAdapter().getPageTitle(0));
        assertEquals("全ユーザー", pager.getAdapter().getPageTitle(1));
        android.support.v7.widget.RecyclerView downloaded =
                (android.support.v7.widget.RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler);
        assertEquals(1, downloaded.getAdapter().getItemCount());
        // The database check confirms that the stored coupon counts as unused.
        assertTrue(CommonCouponUtils.existsUnusedCouponsInDB(coupons));
    }
}

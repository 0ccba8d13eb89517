package com.lv.imanara.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.benefits.PickUpBenefitsListActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import jp.co.caltavio.common.SecureData;
import jp.co.caltavio.activity.EyecityTopActivity;
import stub.server.StubServer;

/**
 * News list and detail, benefits list, pick-up and detail, the push box and its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsBenefitsPushBoxTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SettingActivity host() {
        SecureData.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the list's rows and taps the row at position. */
    private static void tap(RecyclerView list, int position) throws InterruptedException {
        tap(list, position, 0);
    }

    private static void tap(RecyclerView list, int position, int rowId) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        (rowId == 0 ? row : row.findViewById(rowId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first row until it opens cls: an empty benefits list shows one placeholder row until its data arrives. */
    private static <T extends Activity> T tapFirstRowUntilOpens(RecyclerView list, Activity from, Class<T> cls)
            throws InterruptedException {
        for (int i = 0; i < 5 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            tap(list, 0);
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        }
        return open(cls, from);
    }

    @Test
    public void theNewsListShowsTheServersNewsAndATapOpensItsPage() throws Exception {
        SettingActivity host = host();
        CoreUtil.CallFunction("transNews", new HashMap<>(), host);
        NewsActivity news = open(NewsActivity.class, host);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler);

        tap(list, 0, R.id.appinfo_layout);

        NewsDetailActivity detail = open(NewsDetailActivity.class, news);
        WebView page = (WebView) detail.findViewById(R.id.topWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>アプリをリニューアルしました</h1>"));
    }

    @Test
    public void benefitsListAndPickUpOpenTheBenefitsDetail() throws Exception {
        SettingActivity host = host();
        CoreUtil.CallFunction("transBenefitsList", new HashMap<>(), host);
        BenefitsListActivity benefits = open(BenefitsListActivity.class, host);
        RecyclerView list = (RecyclerView) benefits.findViewById(R.id.recycler);
        BenefitsDetailActivity detail = tapFirstRowUntilOpens(list, benefits, BenefitsDetailActivity.class);
        assertEquals("お誕生月特典", ((TextView) detail.findViewById(R.id.benefit_title)).getText().toString());

        HashMap<String, String> param = new HashMap<>();
        param.put(PickUpBenefitsListActivity.EXTRA_KEY_BENEFIT_ID, "12");
        param.put(PickUpBenefitsListActivity.EXTRA_KEY_BENEFIT_TYPE, "2");
        CoreUtil.CallFunction("transPickUpBenefitsList", param, host);
        PickUpBenefitsListActivity pickUp = open(PickUpBenefitsListActivity.class, host);
        RecyclerView picked = (RecyclerView) pickUp.findViewById(R.id.recycler);
        BenefitsDetailActivity pickedDetail = tapFirstRowUntilOpens(picked, pickUp, BenefitsDetailActivity.class);
        assertEquals(1, picked.getAdapter().getItemCount());
        assertEquals("お誕生月特典", ((TextView) pickedDetail.findViewById(R.id.benefit_title)).getText().toString());
    }

    @Test
    public void aNewPushRaisesTheBadgeUntilThePushBoxIsOpened() throws Exception {
        PreferencesManager.setNewlyPushHistoryFlag(false);
        // the first tab's screen checks for news, coupons and pushes each time it shows
        CoreUtil.CallFunction("transTop", new HashMap<>(), host());
        EyecityTopActivity host = Robolectric.buildActivity(EyecityTopActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(PreferencesManager::getNewlyPushHistoryFlag);
        assertTrue(PreferencesManager.getNewlyPushHistoryFlag());

        CoreUtil.CallFunction("transPushBox", new HashMap<>(), host);
        PushBoxActivity box = open(PushBoxActivity.class, host);
        RecyclerView list = (RecyclerView) box.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(PreferencesManager.getNewlyPushHistoryFlag());
    }
}

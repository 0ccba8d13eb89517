package com.lv.imanara.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;
import com.lv.imanara.module.coupon.shop.ShopCouponHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopListActivity;
import com.lv.imanara.module.coupon.shop.ShopSearchPrefectureInputActivity;
import com.lv.imanara.module.gallery.GalleryDetailActivity;
import com.lv.imanara.module.gallery.GalleryListActivity;
import com.lv.imanara.module.news.NewsActivity;
import com.lv.imanara.module.news.NewsDetailActivity;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;
import com.lv.imanara.module.codereader.BarcodeCaptureActivity;
import com.lv.imanara.module.stamp.StampCardActivity;
import com.lv.imanara.module.stamp.StampRallyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import jp.co.caltavio.common.SecureData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * The shop, point card, stamp, gallery, news and push box screens open from their Logic method
 * (called by name) or the screen that starts them, and show what the stand-in server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPointStampScreensTest {

    private static StubServer server;

    /** The app's settings name port 18080; another test run on this machine may hold it for a while. */
    @BeforeClass
    public static void startServer() throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                server = StubServer.start(18080);
                return;
            } catch (java.io.UncheckedIOException inUse) {
                if (i == 300) throw inUse;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }

    private static SettingActivity host() {
        SecureData.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Calls the Logic method by name and opens the screen it starts (at once or after a fetch). */
    private static <T extends Activity> T open(Class<T> cls, MAActivity from, String method, HashMap<String, String> param)
            throws InterruptedException {
        CoreUtil.CallFunction(method, param, from);
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        return open(cls, intent);
    }

    private static <T extends Activity> T open(Class<T> cls, MAActivity from, String method) throws InterruptedException {
        return open(cls, from, method, new HashMap<>());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen of the given class that was started for a result (skipping earlier ones, like permission requests). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && (started.intent.getComponent() == null
                || !cls.getName().equals(started.intent.getComponent().getClassName())));
        assertNotNull(cls.getSimpleName() + " was not started", started);
        return started;
    }

    /** Runs the main looper until the supplier gives something (10 s at most). */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T got = what.get();
        for (int i = 0; i < 100 && (got == null || Boolean.FALSE.equals(got)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            got = what.get();
        }
        return got;
    }

    private static void waitForText(View root, String text) throws InterruptedException {
        waitFor(() -> texts(root).contains(text));
        assertTrue("\"" + text + "\" not in " + texts(root), texts(root).contains(text));
    }

    private static void waitForText(Activity screen, String text) throws InterruptedException {
        waitForText(screen.getWindow().getDecorView(), text);
    }

    /** Every text shown in the tree. */
    private static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void pushBoxListsTheServersPushHistory() throws Exception {
        waitForText(open(PushBoxActivity.class, host(), "transPushBox"), "新しいクーポンが届きました");
    }

    @Test
    public void newsListsTheServersNews() throws Exception {
        waitForText(open(NewsActivity.class, host(), "transNews"), "アプリをリニューアルしました");
    }

    @Test
    public void galleryListsTheServersFirstMenuLayer() throws Exception {
        waitForText(open(GalleryListActivity.class, host(), "transMenu"), "コンタクトレンズ");
    }

    @Test
    public void pointCardShowsTheBalanceAndHasAPrizeTab() throws Exception {
        PointCardActivity card = open(PointCardActivity.class, host(), "transPointCard");
        ViewPager pager = card.findViewById(R.id.container);
        assertEquals("ポイント", pager.getAdapter().getPageTitle(0));
        assertEquals("景品", pager.getAdapter().getPageTitle(1));
        waitForText(card, "1500pt");
    }

    @Test
    public void stampCardShowsTheServersCard() throws Exception {
        waitForText(open(StampCardActivity.class, host(), "transStampCard"), "5個たまると景品と交換できます");
    }

    /** The rally's check-in button reads a QR code; a check point's code checks in and the result lists the rally. */
    @Test
    public void qrCheckInOnTheStampRallyListsTheRally() throws Exception {
        StampRallyActivity rally = open(StampRallyActivity.class, host(), "transStampRally");
        waitForText(rally, "2099");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        rally.findViewById(R.id.square_check_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult reader = startedForResult(rally, BarcodeCaptureActivity.class);
        assertEquals(30000, reader.requestCode);
        shadowOf(rally).receiveResult(reader.intent, Activity.RESULT_OK, new Intent().putExtra("CODE_READER_RESULT", "CP2"));
        ListAdapter results = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView().getAdapter() : null;
        });
        assertNotNull("no check-in result list", results);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < results.getCount(); i++) {
            rows.add(((TextView) results.getView(i, null, null)).getText().toString());
        }
        assertTrue(rows.toString(), rows.contains("スタンプラリー：3店舗めぐりラリー"));
    }

    /** Logic fetches the shop and opens its page, which gets the shop once its script is ready. */
    @Test
    public void shopDetailPageGetsTheFetchedShop() throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("PARAM_KEY_SHOP_ID", "S001");
        ShopDetailHtmlActivity detail = open(ShopDetailHtmlActivity.class, host(), "transShopDetail", param);
        WebView webView = detail.findViewById(R.id.topWebView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>店舗詳細</h1>"));

        detail.onJsReady();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = shadowOf(webView).getLastLoadedUrl();
        assertTrue(sent, sent.contains("shop_entity") && sent.contains("スタブ眼鏡 新宿店"));
    }

    /**
     * The address input of the shop search (CouponMainActivity starts it for result 1004; the search
     * itself is ShopSearchTest's): a prefecture, then one of its municipalities from the server.
     */
    @Test
    public void addressSearchTakesAPrefectureAndAMunicipality() throws Exception {
        Intent intent = new Intent(host(), ShopSearchPrefectureInputActivity.class)
                .putExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", true);
        ShopSearchPrefectureInputActivity input = open(ShopSearchPrefectureInputActivity.class, intent);
        ListView list = input.findViewById(R.id.category_list);
        waitForText(list, "東京都");
        list.performItemClick(null, 0, 0);
        waitForText(list, "港区");
        list.performItemClick(null, 3, 0);

        assertEquals(4, shadowOf(input).getResultCode());
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        assertEquals("東京都港区", condition.getPrefectureAndMunicipalityName());
        assertEquals("13103", condition.getMunicipalityId());
    }

    @Test
    public void shopListShowsTheServersShops() throws Exception {
        waitForText(open(ShopListActivity.class, host(), "transShopList"), "スタブ眼鏡 新宿店");
    }

    /** Only common coupons are on in the shipped settings: one page, the common coupons. */
    @Test
    public void myCouponsShowTheCommonCouponPage() throws Exception {
        MyCouponActivity coupons = open(MyCouponActivity.class, host(), "transMyCoupon");
        ViewPager pager = coupons.findViewById(R.id.container);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("共通クーポン", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void favouriteShopsShowTheStoredShopAsTheServerHasIt() throws Exception {
        SettingActivity host = host();
        User.getInstance().addFavorite(host, "S001");
        try {
            waitForText(open(FavoriteShopListActivity.class, host, "transFavorite"), "スタブ眼鏡 新宿店");
        } finally {
            // the database helper outlives this test's application
            User.getInstance().deleteFavorite(host, "S001");
        }
    }

    /** "Get the coupon" on the shop page downloads it and opens the coupon page with the shop and its code. */
    @Test
    public void gettingTheShopsCouponOpensTheCouponPage() throws Exception {
        HashMap<String, String> param = new HashMap<>();
        param.put("PARAM_KEY_SHOP_ID", "S001");
        ShopDetailHtmlActivity detail = open(ShopDetailHtmlActivity.class, host(), "transShopDetail", param);
        CoreUtil.CallFunction("getCoupon", new HashMap<>(), detail);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = waitFor(() -> ShadowDialog.getLatestDialog() != confirm ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = startedForResult(detail, ShopCouponHtmlActivity.class);
        ShopCouponHtmlActivity coupon = open(ShopCouponHtmlActivity.class, started.intent);
        assertEquals(2, started.intent.getIntExtra("RESPONSE", 0));
        WebView webView = coupon.findViewById(R.id.topWebView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>クーポン</h1>"));
        coupon.onJsReady();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = shadowOf(webView).getLastLoadedUrl();
        assertTrue(sent, sent.contains("スタブ眼鏡 新宿店") && sent.contains("\"cipher_code\":\""));
    }

    /** The row of the list whose texts hold the given one. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("\"" + text + "\" not in " + texts(list));
    }

    @Test
    public void tappingANewsItemOpensItsPage() throws Exception {
        NewsActivity news = open(NewsActivity.class, host(), "transNews");
        waitForText(news, "アプリをリニューアルしました");
        row(news.findViewById(R.id.recycler), "アプリをリニューアルしました").findViewById(R.id.appinfo_layout).performClick();

        NewsDetailActivity detail = open(NewsDetailActivity.class, shadowOf(news).getNextStartedActivity());
        WebView webView = detail.findViewById(R.id.topWebView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>アプリをリニューアルしました</h1>"));
    }

    /** A tap opens the menu's next layer; each lower layer holds one item, so that screen goes on to the item. */
    @Test
    public void tappingAMenuOpensItsItem() throws Exception {
        GalleryListActivity menu = open(GalleryListActivity.class, host(), "transMenu");
        waitForText(menu, "コンタクトレンズ");
        row(menu.findViewById(R.id.recycler), "コンタクトレンズ").findViewById(R.id.list_layout).performClick();

        GalleryListActivity layers = open(GalleryListActivity.class, shadowOf(menu).getNextStartedActivity());
        GalleryDetailActivity item = open(GalleryDetailActivity.class, waitFor(() -> shadowOf(layers).getNextStartedActivity()));
        waitForText(item, "スタブワンデー 30枚");
        waitForText(item, "2,980円");
    }
}

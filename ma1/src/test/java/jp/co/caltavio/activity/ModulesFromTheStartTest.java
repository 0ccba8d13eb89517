/*
 * Robolectric tests that drive the app from its start screen into several modules and check what
 * each one shows or sends. Each test starts the app through the statically imported Jobs helpers,
 * either plainly or with a deep-link Uri. It then takes each following screen's Intent from next()
 * and builds that screen with open() or Robolectric.buildActivity. The first test keeps the
 * benefits and search screens as ActivityControllers so it can stop and restart them by hand,
 * standing in for the platform's back stack and result delivery. Server answers, such as the
 * single shop found and the scratch page's body, come from the server that server() addresses.
 */
package jp.co.caltavio.activity;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.WebServiceActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.codereader.BarcodeCaptureActivity;
import com.lv.imanara.module.coupon.shop.CouponMainActivity;
import com.lv.imanara.module.coupon.shop.ShopCouponHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopSearchKeywordInputActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import jp.co.caltavio.R;

/** The modules the shipped settings switch on, reached from the app's start: shops, the check-in and scratch commands. */
@RunWith(RobolectricTestRunner.class)
public class ModulesFromTheStartTest {

    /**
     * Each test runs under this Jobs rule, whose class also supplies the statically imported
     * helpers used below.
     */
    @Rule
    public final Jobs jobs = new Jobs();

    /** No favourite yet: the benefits' shop page leads to the shop search; back on that page, the shop kept brings its benefits. */
    @Test
    public void aShopFoundFromTheBenefitsShopTabIsKeptAsFavouriteAndItsBenefitsFollow() throws Exception {
        // Fine location is granted before the first screen starts, so every screen below runs with
        // it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((AHBottomNavigation) start(null).findViewById(R.id.ah_bottom_navigation)).setCurrentItem(2);
        // setup() runs create, start, postCreate, resume and visible, so the pager and its pages
        // exist right after.
        ActivityController<BenefitsListActivity> benefits = Robolectric.buildActivity(BenefitsListActivity.class, next()).setup();
        ViewPager pages = benefits.get().findViewById(R.id.container);
        // The page at index 1 is the shop page; with no favourite shop yet it shows the
        // no_detail_btn, whose click starts the shop search.
        pages.setCurrentItem(1);
        pages.getChildAt(1).findViewById(R.id.no_detail_btn).performClick();
        // Pausing and stopping the benefits screen matches it going into the background while the
        // search runs; the start().resume() at the end brings it back once the favourite is kept.
        benefits.pause().stop();

        ActivityController<CouponMainActivity> search = Robolectric.buildActivity(CouponMainActivity.class, next()).setup();
        // The search screen gets window focus, as a foreground activity would, before the panel is
        // driven.
        search.windowFocusChanged(true);
        SlidingUpPanelLayout panel = search.get().findViewById(R.id.sliding_layout);
        View keywordInput = search.get().findViewById(R.id.search_condition_keyword_input_edittext);
        // Android draws the frames that slide the panel (Robolectric lays the views out but draws no frame)
        View window = search.get().findViewById(android.R.id.content);
        // A 1×1 bitmap is enough because only the draw pass matters here; the pixels drawn are
        // thrown away.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        tap(search.get(), R.id.search_condition_status_layout); // the condition bar opens the inputs over the results
        // Each poll redraws the window so the panel's slide moves on by a frame; it passes once
        // the panel is expanded and the keyword field has any visible area on screen.
        assertTrue(waitFor(() -> {
            window.draw(frame);
            return panel.getPanelState() == PanelState.EXPANDED && keywordInput.getGlobalVisibleRect(new Rect());
        }));
        keywordInput.performClick();
        Intent input = next();
        // The Intent is kept so the keyword screen's result can later be delivered against the
        // same request.
        ShopSearchKeywordInputActivity keyword = open(ShopSearchKeywordInputActivity.class, input);
        EditText text = keyword.findViewById(R.id.keyword_edittext);
        text.setText("新宿");
        // Enter on the keyword field ends the input; the keyword screen's result code is read
        // afterwards from its shadow.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search screen is paused and stopped before the result arrives and resumed after, the
        // order in which Android hands a result back to an activity that started another.
        search.pause().stop();
        shadowOf(search.get()).receiveResult(input, shadowOf(keyword).getResultCode(), new Intent());
        search.start().resume();
        // With the keyword entered, the search button runs the search; exactly one shop must
        // match, and the status label then names the condition.
        tap(search.get(), R.id.search_condition_search_button);
        ListView found = search.get().findViewById(R.id.favorite_list);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        assertEquals("検索条件：新宿", text(search.get(), R.id.search_condition_status_label));
        // Tapping the condition bar again collapses the panel, and the wait holds until the
        // keyword field has no visible area, the state in which a user would tap a result.
        tap(search.get(), R.id.search_condition_status_layout);
        assertTrue(waitFor(() -> {
            window.draw(frame);
            return panel.getPanelState() == PanelState.COLLAPSED && !keywordInput.getGlobalVisibleRect(new Rect());
        }));
        // The item click uses the row view the adapter builds for position 0, with position 0 and
        // id 0, and starts the shop's detail page.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        ShopDetailHtmlActivity detail = open(ShopDetailHtmlActivity.class, next());
        // The page must carry the addFavorite link before that link's call is made by hand below.
        assertTrue(page(detail).contains("method=addFavorite"));
        HashMap<String, String> shop = new HashMap<>(); // the link as the page makes it from the shop sent to it
        // The shop id comes from the shop the detail screen was given, which the favourite check
        // below shows is S001.
        shop.put("PARAM_KEY_SHOP_ID", User.getInstance().getSelectedShopEntity(detail).getShopId());
        CoreUtil.CallFunction("addFavorite", shop, detail);
        // yes() answers the confirmation; the wait then holds until the latest dialog's window
        // shows the saved message.
        yes();
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "お気に入りに登録しました"));
        assertTrue(User.getInstance().isFavoriteIn(detail, "S001"));

        benefits.start().resume();   // back from the shop's page and the search
        // The benefits list must now show the favourite shop's benefit line.
        waitForText(benefits.get(), "新宿店 視力測定無料");
    }

    /** "Get the coupon" on the shop page downloads it and opens the coupon page, which gets the shop and its code. */
    @Test
    public void aShopsCouponIsDownloadedFromItsDetailAndShown() throws Exception {
        // The shop_detail deep link with id S001 opens the shop page straight from the start,
        // without the search.
        start(Uri.parse("jp.co.caltavio://shop_detail/S001"));
        ShopDetailHtmlActivity detail = open(ShopDetailHtmlActivity.class, next());
        assertTrue(page(detail).contains("method=getCoupon"));
        // The getCoupon link is run with an empty parameter map, so the coupon's shop comes from
        // the screen itself, as the S001 check below shows.
        CoreUtil.CallFunction("getCoupon", new HashMap<>(), detail);
        // The first dialog asks to confirm; yes() accepts it and the download runs.
        asks("クーポンを取得しますか？");
        yes();
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "クーポンを取得しました"));
        // The second yes() closes the success dialog, after which the coupon page is the next
        // screen started.
        yes();

        ShopCouponHtmlActivity coupon = open(ShopCouponHtmlActivity.class, next());
        Shop downloaded = User.getInstance().getSelectedDownloadedCoupon(coupon);
        assertEquals("S001", downloaded.getShopId());
        // The downloaded coupon's cipher_code, whatever its type, must render as exactly 8
        // characters.
        assertEquals(8, String.valueOf(downloaded.toMap().get("cipher_code")).length());
        assertTrue(page(coupon).contains("<h1>クーポン</h1>"));
        // onJsReady stands for the page's script announcing it is ready; idling the main looper
        // then runs what it posted, so the last loaded URL is the one carrying the coupon data.
        coupon.onJsReady();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = shadowOf((WebView) coupon.findViewById(R.id.topWebView)).getLastLoadedUrl();
        // The sent URL is the failure message, so a miss shows what was actually sent.
        assertTrue(sent, sent.contains("スタブ眼鏡 新宿店") && sent.contains("\"cipher_code\":\""));
        assertTrue(sent, sent.contains("\"coupon_started\":true")); // the seed's coupon started in 2024
    }

    /**
     * The check_in deep link starts the code reader; handing back CP1 as the read code ends in a
     * dialog showing the expected title.
     */
    @Test
    public void theCheckInCommandChecksInWithTheQrCodeRead() throws Exception {
        // Camera permission is granted before the deep link starts the reader.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EyecityTopActivity top = start(Uri.parse("jp.co.caltavio://check_in"));
        Intent scan = next();
        open(BarcodeCaptureActivity.class, scan); // the reader hands back the QR code read
        // The result goes to the top screen, which started the reader, with RESULT_OK and the code
        // under the reader's result extra.
        shadowOf(top).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(BarcodeCaptureActivity.EXTRA_CODE_READER_RESULT, "CP1"));
        dialogShows("来店スタンプカード");
    }

    /**
     * The scratch deep link opens a WebView screen on the server's scratch page, addressed with
     * this install's id and the app's shop account id.
     */
    @Test
    public void theScratchCommandOpensTheServedPageWithTheInstallId() throws Exception {
        start(Uri.parse("jp.co.caltavio://scratch"));
        WebServiceActivity scratch = open(WebServiceActivity.class, next());
        // The WebView is reached as the first child of webview_parent rather than by an id of its
        // own.
        WebView web = (WebView) ((ViewGroup) scratch.findViewById(R.id.webview_parent)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        String id = PreferencesManager.getInstallId();
        // The query order is fixed: install id first, then the shop account id from the string
        // resource, both appended to the server's /scratch/ path.
        assertEquals(server().baseUrl() + "/scratch/?a_install_id=" + id + "&n_shop_account_app_id="
                + scratch.getString(R.string.shop_account_app_id), url);
        // Fetching the URL checks that the server serves a page naming the same install id.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("scratch for " + id));

        // the page fails once (the WebView calls its client so), and shows when it loads again
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called in the order a WebView calls them: one load that
        // errors, then one that does not.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(web, url);
        // After a failed load the view stays hidden even though the page finished.
        assertEquals(View.GONE, web.getVisibility());
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // A load with no error between start and finish makes it visible again.
        assertEquals(View.VISIBLE, web.getVisibility());

        // only the member site's pages get the location
        ArrayList<Boolean> allowed = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The callback records each allow flag in order, so the list below holds the server
        // origin's answer first and the outside origin's second.
        chrome.onGeolocationPermissionsShowPrompt(server().baseUrl() + "/", (origin, allow, retain) -> allowed.add(allow));
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example.com/", (origin, allow, retain) -> allowed.add(allow));
        assertEquals(Arrays.asList(true, false), allowed);
    }
}

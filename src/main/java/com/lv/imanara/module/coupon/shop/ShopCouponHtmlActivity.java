/*
 * Shows an HTML detail page for the downloaded shop coupon currently selected in User. onResume
 * reads that coupon, computes its distance from the stored location, reports a coupon view, marks
 * it started once its start time is no longer in the future, and passes its map to the page's
 * JavaScript. It passes the map again when the page finishes loading. initHtml sets the page
 * keywords, and initSendUserLocation reports the user's position for this coupon once location
 * permission is granted. The share menu item appears only when a coupon is selected and sharing is
 * enabled in the module settings.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;

import java.util.HashMap;

public class ShopCouponHtmlActivity extends AbstractShopCouponHtmlActivity {

    /**
     * Screen name sent to Google Analytics in onStart, each time the activity becomes visible.
     */
    private static final String SCREEN_NAME = "時限クーポンDL済";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        setToolbarVisible(true);
        setToolbarTitle(getStr("header_shop_coupon_title"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sns, menu);
        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        // Visibility depends on the selected coupon and the "share" module setting.
        shareMenuItem.setVisible(isNeedSnsMyCouponButton());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Shares the selected downloaded coupon with an empty map of extra values. The call to
            // super below still runs for every item.
            new Logic(this).showShareMenuBySelectedDownloadedCouponData(
                    new HashMap<String, String>()
            );
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onAddingKeywords() {
        initHtml();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the page always reflects the coupon currently selected in
        // User.
        targetShopCoupon = User.getInstance().getSelectedDownloadedCoupon(getApplicationContext());

        if (targetShopCoupon != null) {
            // Uses the location stored in User. initSendUserLocation may later replace that
            // location with a fresher fix, but this distance is not recomputed.
            targetShopCoupon.calculateDistance(
                    User.getInstance().getCurrentLocation().getLatToDouble(),
                    User.getInstance().getCurrentLocation().getLonToDouble());

            // Runs on every resume, so returning to this screen counts as another view.
            ApiConnectManager.getInstance().incViewCoupon(getWindowId(), ShopCouponHtmlActivity.this,
                    targetShopCoupon.getCouponId());

            // couponFrom is parsed as a JST yyyyMMddHHmm string. A start time that is not in the
            // future, including one equal to now, marks the coupon as started.
            if (!MADateTimeUtil.isFutureDateTime(
                    MADateTimeUtil.convertFromJSTyyyyMMddHHmm(targetShopCoupon.getCouponFrom()))) {
                targetShopCoupon.setCouponStarted(true);
            }
            // Sends the coupon now and again in onWebViewLoadFinished, so the page receives it
            // whether it loads before or after this call.
            deliverShopEntityToCommonResource(targetShopCoupon);
            initSendUserLocation(targetShopCoupon);
        } else {
            // With no selected coupon, only an error is logged. Nothing is sent to the page or the
            // server.
            LogUtil.e("店舗情報が取得できない");
        }
    }

    private void deliverShopEntityToCommonResource(Shop shop) {
        // targetShopCoupon can be null when the page load finishes, so a null shop is skipped.
        if (shop != null) {
            executeJavaScriptFunction("shop_entity", shop.toMap());
        }
    }

    @Override
    public void onWebViewLoadFinished(WebView view, String url) {
        super.onWebViewLoadFinished(view, url);
        deliverShopEntityToCommonResource(targetShopCoupon);
    }

    @Override
    protected void initHtml() {
        LogUtil.d("ShopCouponHtmlActivity : initHtml : start");
        // キーワード指定クリア
        clearKeyWord();

        Intent intent = getIntent();
        // The RESPONSE extra defaults to 1. Only the value 2 hides the toolbar up button.
        final int response = intent.getIntExtra("RESPONSE", 1);

        if (response == 2) {
            enableToolbarUpButton(false);
        }

        ModuleSettingData settingFavorite = ModuleSettingManager.getInstance().getModuleSetting
                ("favorite");
        // USE_FAVORITE is added only when the favorite module exists and is enabled; otherwise the
        // keyword is absent.
        if (settingFavorite != null && settingFavorite.getUse()) {
            // お気に入り機能を使用する場合
            addKeyword("USE_FAVORITE", "true");
        }

        addKeyword("LABEL_BARCODE_NOTICE", LiteralManager.getInstance().getStr("label_coupon_barcode_image_notice"));
    }


    /**
     * クーポン詳細表示時のユーザー位置情報を送信
     */
    @Override
    protected void initSendUserLocation(Shop targetShopCoupon) {

        // A what of -1 means no fix was obtained, and that case is only logged. Otherwise msg.obj
        // carries the Location.
        Handler callBackHandler = new Handler(msg -> {

            if (msg.what == -1) {
                LogUtil.e("位置情報が取得できませんでした");
            } else {
                Location data = (Location) msg.obj;
                if (data != null) {

                    // The report is sent on a new thread, and the fix is then stored in User for
                    // later distance calculations.
                    new Thread(() -> ApiConnectManager.getInstance().sendShopCouponDetailLocation(
                            getWindowId(),
                            targetShopCoupon.getShopId(),
                            targetShopCoupon.getCouponId(),
                            String.valueOf(data.getLatitude()),
                            String.valueOf(data.getLongitude()),
                            getUserAgent())).start();

                    // 現在位置情報を保持
                    User.getInstance().setCurrentLocation(new LVLocation(data.getLatitude(), data.getLongitude()));

                } else {

                    // When the message carries no Location, the report falls back to the location
                    // already stored in User.
                    new Thread(() -> ApiConnectManager.getInstance().sendShopCouponDetailLocation(
                            getWindowId(),
                            targetShopCoupon.getShopId(),
                            targetShopCoupon.getCouponId(),
                            User.getInstance().getCurrentLocation().getLat(),
                            User.getInstance().getCurrentLocation().getLon(),
                            getUserAgent()
                    )).start();
                }
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        });

        // No permission request is made once the inherited mLocationPermissionDenied flag is set.
        if (!mLocationPermissionDenied) {
            // 位置情報取得可否を確認する
            this.requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                // Permission granted: a LocationManager wired to callBackHandler requests a single
                // fix.
                @Override
                public void onPermitted() {
                    // 位置情報取得処理が許可された場合
                    locationManager = new LocationManager(ShopCouponHtmlActivity.this, callBackHandler);

                    // 現在位置の取得開始
                    locationManager.startOnce(ShopCouponHtmlActivity.this);
                }

                // Permission denied: no location is reported for this coupon view.
                @Override
                public void onDenied() {
                    // 位置情報取得処理が拒否された場合
                }
            });
        }
    }

    /**
     * Returns false unless a downloaded coupon is selected and a "share" module setting exists. In
     * that case the result is that setting's use_shop_coupon_share value.
     */
    private boolean isNeedSnsMyCouponButton() {
        boolean need = false;
        Shop selectedDownloadedCoupon = User.getInstance().getSelectedDownloadedCoupon(getApplicationContext());
        ModuleSettingData shareModuleSettingData = ModuleSettingManager.getInstance().getModuleSetting(
                "share"
        );

        if (selectedDownloadedCoupon != null && shareModuleSettingData != null) {
            need = shareModuleSettingData.getBoolean("use_shop_coupon_share");
        }

        return need;
    }
}

/*
 * Base for the shop and coupon HTML screens: subclasses fill targetShopCoupon and locationManager
 * and implement initHtml and initSendUserLocation, while this class only stops a running location
 * fetch when the screen pauses.
 */
package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.view.component.LocationManager;

/**
 * 店舗・クーポンのHTML画面の基底クラス。
 * 表示対象の店舗（クーポン）を保持し、ページのキーワードと利用者の位置情報送信を子クラスに任せる。
 * HTML は親クラスが html/<子クラス名>.html から読み込み、onAddingKeywords はその前に呼ばれる。
 */
public abstract class AbstractShopCouponHtmlActivity extends MACommonResourceHtmlActivity {

    /**
     * 表示中の店舗（クーポン）。子クラスが onResume で選択中のものを読み直す。
     */
    protected Shop targetShopCoupon;

    /**
     * 位置情報の一回取得に使う。子クラスが許可を得た時に作り、画面が止まる時に止める。
     */
    protected LocationManager locationManager;

    @Override
    protected void onPause() {
        // 位置情報の取得は画面を離れる時に止める
        if (locationManager != null) {
            locationManager.stop();
        }
        // The stop runs before the parent's onPause, and is skipped while no subclass has created
        // a manager, for example before permission was granted.
        super.onPause();
    }

    /**
     * HTML に渡すキーワードを登録する。
     */
    protected abstract void initHtml();

    /**
     * 表示中の店舗（クーポン）を見た利用者の位置情報を送信する。
     *
     * @param targetShopCoupon 表示中の店舗（クーポン）
     */
    protected abstract void initSendUserLocation(Shop targetShopCoupon);
}

/*
 * Looks up a shop near a location. It calls the shop-list API with a search range taken from
 * module settings, sort key "1" and a limit of one, then hands the first shop, or null, to a
 * listener. Each fetch() cancels any earlier request first, and stop() cancels without notifying
 * anyone. The listener is optional and is read only when the reply arrives, so a listener set
 * after fetch() still receives the result.
 */
package com.lv.imanara.core.base.logic;

import android.location.Location;
import android.support.annotation.NonNull;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 最寄店舗の取得を行う
 */
public class NearestShopFetcher {

    private final MAActivity mMAActivity;
    private Subscription mShopListApiSubscription;
    /**
     * May stay null. Every callback checks it before use.
     */
    private NearestShopFetcherListener mNearestShopFetcherListener;

    public NearestShopFetcher(@NonNull MAActivity activity) {
        mMAActivity = activity;
    }

    public void setShopListFetcherListener(NearestShopFetcherListener nearestShopFetcherListener) {
        mNearestShopFetcherListener = nearestShopFetcherListener;
    }

    /**
     * リクエストを投げる
     *
     * @param location ロケーション情報
     */
    public void fetch(@NonNull Location location) {
        String lat = String.valueOf(location.getLatitude());
        String lon = String.valueOf(location.getLongitude());

        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        // The range is the settings' default map longitude span scaled by 1000 and truncated to an
        // int. For example, a span of 0.0125 gives 12, and any span below 0.001 gives 0.
        int hosei = 1000;
        int range = (int) (moduleSettingData.getDouble("shop_search_map_default_span_longtitude") * hosei);
        String category = null;
        String area = null;
        String minPrice = "0";
        String maxPrice = null;
        String access = null;
        int offset = 0;
        // Only one result is requested, so the first list entry is the answer.
        int limit = 1;
        String gsearch = null;
        String sort = "1";
        String pref = null;
        String container = null;
        String area2 = null;
        String keyword = null;
        // APIデータ取得
        stop();
        mShopListApiSubscription = MaBaasApiUtil.execShopList(lat, lon, range, container, category, minPrice, maxPrice, access, offset, limit, gsearch, sort, pref, area, area2, keyword, mMAActivity.getWindowId(), mMAActivity.getUserAgent(), new Observer<MaBaasApiShopListResult>() {
            @Override
            public void onCompleted() {
            }

            // Errors are not reported to the user. The listener just receives null, the same as
            // when no shop is found.
            @Override
            public void onError(Throwable e) {
                if (mNearestShopFetcherListener != null) {
                    mNearestShopFetcherListener.onFetched(null);
                }
            }

            @Override
            public void onNext(MaBaasApiShopListResult maBaasApiShopListResult) {
                if (maBaasApiShopListResult != null && "ok".equals(maBaasApiShopListResult.stat)) {

                    // success
                    List<Shop> shopList = maBaasApiShopListResult.getShopList();
                    if (mNearestShopFetcherListener != null) {
                        // An ok result with an empty list or a null first entry passes null,
                        // as errors and non-ok results do.
                        if (shopList != null && !shopList.isEmpty() && shopList.get(0) != null) {
                            mNearestShopFetcherListener.onFetched(shopList.get(0));
                        } else {
                            mNearestShopFetcherListener.onFetched(null);
                        }
                    }
                } else {
                    // A null result or a non-ok stat also yields null, without the shared failure
                    // handling that ShopFetcher uses.
                    if (mNearestShopFetcherListener != null) {
                        mNearestShopFetcherListener.onFetched(null);
                    }
                }
            }
        }, (e) -> e);
    }

    /**
     * 取得中断
     */
    public void stop() {
        // Unsubscribing sends no callback, so the listener hears nothing about a stopped fetch.
        if (mShopListApiSubscription != null) {
            mShopListApiSubscription.unsubscribe();
        }
    }

    /**
     * 最寄店舗 取得リスナー
     */
    public interface NearestShopFetcherListener {
        /**
         * Receives the first shop of an ok reply, or null in every other outcome.
         */
        void onFetched(Shop shop);
    }
}

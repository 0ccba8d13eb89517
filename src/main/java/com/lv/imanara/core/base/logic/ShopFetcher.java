/*
 * Loads the detail of one shop by id through the shop-detail API and passes the first returned
 * shop to an optional listener. Errors and non-ok replies go to the shared API failure handling
 * instead, and the listener is not called for them. Each fetch() cancels the previous request
 * first. stop() is private, so callers have no other way to cancel.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;

/**
 * 店舗詳細の取得を行う
 */
public class ShopFetcher {

    private final String mShopId;
    private final MAActivity mActivityContext;
    private Subscription mShopDetailApiSubscription;

    /**
     * May stay null, in which case a successful reply is dropped without notice.
     */
    private ShopFetchListener mShopFetchListener;

    public ShopFetcher(MAActivity context, String shopId) {
        mActivityContext = context;
        mShopId = shopId;
    }

    public void setShopFetchListener(ShopFetchListener listener) {
        mShopFetchListener = listener;
    }

    /**
     * 取得開始
     */
    public void fetch() {
        // The API takes a list of ids, so the single id is wrapped in a one-element list.
        ArrayList<String> shopIds = new ArrayList<>();
        shopIds.add(mShopId);
        stop();
        mShopDetailApiSubscription = MaBaasApiUtil.execShopDetail(shopIds, mActivityContext.getWindowId(), mActivityContext.getUserAgent(), new Observer<MaBaasApiShopDetailResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is handled as a failure with no result object, and the listener
                // is not told.
                MaBaasApiUtil.checkApiFailure(null, mActivityContext, null);
            }

            @Override
            public void onNext(MaBaasApiShopDetailResult maBaasApiShopDetailResult) {
                // Only the first list entry is used, matching the single id sent.
                if (maBaasApiShopDetailResult != null && "ok".equals(maBaasApiShopDetailResult.stat)) {
                    // success
                    Shop shop = maBaasApiShopDetailResult.getShopList().get(0);
                    if (mShopFetchListener != null) {
                        mShopFetchListener.onFetched(shop);
                    }
                } else {
                    // failure
                    MaBaasApiUtil.checkApiFailure(maBaasApiShopDetailResult, mActivityContext, null);
                }
            }
        }, (e) -> e);
    }

    /**
     * 取得中断
     */
    private void stop() {
        if (mShopDetailApiSubscription != null) {
            mShopDetailApiSubscription.unsubscribe();
        }
    }

    /**
     * 店舗詳細 取得リスナー
     */
    public interface ShopFetchListener {
        /**
         * Called only for an ok reply, with the first shop in its list.
         */
        void onFetched(Shop shop);
    }
}

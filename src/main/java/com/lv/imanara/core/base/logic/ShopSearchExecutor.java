/*
 * Runs one shop-list search at a time against the shop list API and reports the outcome to a
 * listener. fetch() turns an optional location and ShopSearchCondition into API parameters,
 * cancels the previous request through stop(), and then subscribes an observer. That observer's
 * callbacks hand the listener either the shop list or null, together with the caller's requestId.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import java.util.List;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * ShopSearchExecutor
 * <p>
 * 店舗検索取得を行う
 */
public class ShopSearchExecutor {

    private final MAActivity mMAActivity;

    /**
     * Overwritten by every fetch(). The observer reads this field when a callback runs instead of
     * capturing the argument, so results go to the listener of the most recent call.
     */
    private SearchShopListFetcherListener mSearchSearchShopListFetcherListener;

    /**
     * Subscription of the request in flight. stop() unsubscribes it but leaves the reference in
     * place.
     */
    private Subscription mShopListApiSubscription;

    public ShopSearchExecutor(MAActivity activity) {
        mMAActivity = activity;
    }

    /**
     * A null lvLocation or shopSearchCondition leaves the matching API parameters null. requestId
     * is not sent to the API; it is passed back unchanged with every result so a caller can match
     * results to calls.
     */
    public void fetch(LVLocation lvLocation, int distance, ShopSearchCondition shopSearchCondition, int limit, int offset,
                      String id, String option_type, long requestId, SearchShopListFetcherListener listener) {
        mSearchSearchShopListFetcherListener = listener;

        // クーポンのみの検索時はクーポンソートを指定しない
        boolean isCouponSort = true;
        if (shopSearchCondition != null && shopSearchCondition.isCouponOnlySearch()) {
            isCouponSort = false;
        }

        // A category id of "0" is sent as null, so no category filter applies; for example, "0"
        // becomes null while "12" is sent as is.
        String businessCategoryId = shopSearchCondition == null ? null : shopSearchCondition.getBusinessCategoryId();
        if("0".equals(businessCategoryId)){
            businessCategoryId = null;
        }

        // Cancelling the old subscription before starting a new one keeps a slower, older response
        // from reaching the listener after a newer search.
        stop();
        // 店舗一覧APIを叩く

        mShopListApiSubscription = MaBaasApiUtil.execShopList(
                lvLocation == null ? null : lvLocation.getLat(), // center_latitude
                lvLocation == null ? null : lvLocation.getLon(), // center_longitude
                distance, // radius_distance
                null, // district
                shopSearchCondition == null ? null : shopSearchCondition.getPrefectureId(), // state
                businessCategoryId, // category
                null, // shop_ids
                shopSearchCondition == null ? null : shopSearchCondition.getKeyword(), // free_word
                offset, // offset
                limit, // limit
                shopSearchCondition == null ? null : shopSearchCondition.getMunicipalityId(), // municipality
                isCouponSort ? "1" : null, // sort_coupon
                null, // update_position_at_begin_date
                null, // update_position_at_end_date
                id, // option_id
                option_type, // option_type
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiShopListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error delivered as an exception is passed to checkApiFailure with a
                        // null result, and the listener receives null shops.
                        MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                        if (mSearchSearchShopListFetcherListener != null) {
                            mSearchSearchShopListFetcherListener.onFetched(null, requestId);
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiShopListResult shopListResult) {
                        // Only a non-null result whose stat is "ok" counts as success. Anything
                        // else takes the same failure path as onError but hands the result to
                        // checkApiFailure.
                        if (shopListResult != null && "ok".equals(shopListResult.stat)) {
                            List<Shop> shops = shopListResult.getShopList();
                            if (mSearchSearchShopListFetcherListener != null) {
                                mSearchSearchShopListFetcherListener.onFetched(shops, requestId);
                            }
                        } else {
                            MaBaasApiUtil.checkApiFailure(shopListResult, mMAActivity, null);
                            if (mSearchSearchShopListFetcherListener != null) {
                                mSearchSearchShopListFetcherListener.onFetched(null, requestId);
                            }
                        }
                    }
                },
                (RetrofitError cause) -> cause);
    }


    public void stop() {
        if (mShopListApiSubscription != null) {
            mShopListApiSubscription.unsubscribe();
        }
    }
    public interface SearchShopListFetcherListener {
        void onFetched(List<Shop> shops, long requestId);
    }
}

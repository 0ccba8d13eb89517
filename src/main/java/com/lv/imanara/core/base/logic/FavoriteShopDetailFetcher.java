/*
 * Fetches shop details for the user's favorites and reports the outcome through a single listener
 * call. fetch() first calls stop() so only the newest request can answer. It reads the favorite
 * list from the User singleton and passes the server's shop list to the listener on success, or
 * null on any failure after calling MaBaasApiUtil.checkApiFailure.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;

import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * お気に入り店舗情報を取得する
 */
public class FavoriteShopDetailFetcher {

    /**
     * Holds the latest request; stop() unsubscribes it so its callbacks no longer run.
     */
    private Subscription mFavoriteShopDetailApiSubscription;

    public FavoriteShopDetailFetcher(MAActivity activity) {
        mActivityContext = activity;
    }

    /**
     * お気に入り店舗情報取得の MAApi 実行コンテキスト取得用
     */
    private final MAActivity mActivityContext;

    private FavoriteShopDetailFetcherListener mFavoriteShopDetailFetcherListener;

    public void setFavoriteShopDetailFetcherListener(final FavoriteShopDetailFetcherListener favoriteShopDetailFetcherListener) {
        mFavoriteShopDetailFetcherListener = favoriteShopDetailFetcherListener;
    }

    /**
     * The favorite list is read from User when fetch() is called, so changes made afterwards need
     * another fetch.
     */
    public void fetch() {
        // 実行中の取得処理があれば止めておく
        stop();

        mFavoriteShopDetailApiSubscription =
                MaBaasApiUtil.execShopDetail(
                        User.getInstance().getFavoriteList(mActivityContext),
                        mActivityContext.getWindowId(),
                        mActivityContext.getUserAgent(),
                        new Observer<MaBaasApiShopDetailResult>() {
                            @Override
                            public void onCompleted() {
                                // ここに重い処理は入れない
                            }

                            @Override
                            public void onError(final Throwable e) {
                                // A thrown error is first passed to the shared failure check with
                                // a null result, and then the listener is told with null.
                                MaBaasApiUtil.checkApiFailure(null, mActivityContext, null);

                                if (mFavoriteShopDetailFetcherListener != null) {
                                    mFavoriteShopDetailFetcherListener.onFetched(null);
                                }
                            }

                            @Override
                            public void onNext(final MaBaasApiShopDetailResult maBaasApiShopDetailResult) {
                                // Success needs a non-null result with stat "ok". Anything else
                                // reports null, so the listener must treat null as "no data"
                                // rather than as an empty list.
                                if (maBaasApiShopDetailResult != null && "ok".equals(maBaasApiShopDetailResult.stat)) {
                                    final List<Shop> shopList = maBaasApiShopDetailResult.getShopList();

                                    if (mFavoriteShopDetailFetcherListener != null) {
                                        mFavoriteShopDetailFetcherListener.onFetched(shopList);
                                    }
                                } else {
                                    MaBaasApiUtil.checkApiFailure(maBaasApiShopDetailResult, mActivityContext, null);

                                    if (mFavoriteShopDetailFetcherListener != null) {
                                        mFavoriteShopDetailFetcherListener.onFetched(null);
                                    }
                                }
                            }
                        }, new ErrorHandler() {
                            @Override
                            public Throwable handleError(final RetrofitError cause) {
                                // そのまま返す
                                return cause;
                            }
                        });
    }

    /**
     * The field is not cleared, so a later call unsubscribes the same subscription again.
     */
    public void stop() {
        if (mFavoriteShopDetailApiSubscription != null) {
            mFavoriteShopDetailApiSubscription.unsubscribe();
        }
    }

    /**
     * onFetched is given the shop list on success and null on any failure.
     */
    public interface FavoriteShopDetailFetcherListener {
        void onFetched(List<Shop> shopList);
    }
}

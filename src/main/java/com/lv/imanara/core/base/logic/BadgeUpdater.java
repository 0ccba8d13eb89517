/*
 * Refreshes the app's badge values: start() fires several server requests and one local check,
 * stores each result in PreferencesManager or User, and calls the listener after each store. Each
 * remote request keeps its Subscription in a field. start() unsubscribes the previous subscription
 * before issuing a new request, and stop() unsubscribes all four. The listener can be called
 * several times for one start(), once for the local benefits flag and once per handled reply, in
 * whatever order the replies arrive. Errors are ignored, leaving the stored values as they were.
 */
package com.lv.imanara.core.base.logic;

import android.os.Handler;

import com.lv.imanara.core.base.logic.network.result.ApiCouponCountResult;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import java.util.List;

import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;

import org.joda.time.DateTime;

import rx.Observer;
import rx.Subscription;

/**
 * バッジを更新する機能.
 */
public class BadgeUpdater {

    /**
     * Each field holds the latest request of its kind so that start() and stop() can cancel it; a
     * field stays non-null after its request finishes.
     */
    private Subscription mAppInfoSubscription;
    private Subscription mGetCommonCouponApiSubscription;
    private Subscription mPushHistorySubscription;
    private Subscription mFavoriteCouponSubscription;

    /** 対象アクティビティ */
    private final MAActivity mMAActivity;

    /** 更新結果のリスナ */
    private OnBadgeUpdatedListener mOnBadgeUpdatedListener;

    /**
     * The constructor is package-private, so only code in this package creates an updater. The
     * activity supplies the application context, window ID and user agent for every request.
     */
    BadgeUpdater(MAActivity activity) {
        mMAActivity = activity;
    }

    /**
     * The listener may be set before or after start(). Every callback checks it for null, so
     * replies that arrive with no listener only update the stored values.
     */
    public void setOnBadgeUpdatedListener(OnBadgeUpdatedListener onBadgeUpdatedListener){
        mOnBadgeUpdatedListener = onBadgeUpdatedListener;
    }

    public void start() {
        // A null activity makes start() do nothing, leaving all subscriptions untouched.
        if(mMAActivity != null) {
            LogUtil.d("最終地点の周りにあるクーポン取得");

            // Created without an explicit Looper, the Handler binds to the calling thread's
            // Looper, so start() must run on a thread that has one, such as the main thread.
            Handler lastPositionCouponValueFetchedHandler = new Handler(msg -> {
                int coupon_count;

                ApiCouponCountResult result = (ApiCouponCountResult) msg.obj;

                // A null result is treated as zero coupons, so the last-position badge is reset to
                // 0 rather than kept.
                if (result != null) {
                    coupon_count = result.getCouponCountToInt();
                } else {
                    coupon_count = 0;
                }

                PreferencesManager.setLastPosBadgeNum(coupon_count);
                if(mOnBadgeUpdatedListener != null) {
                    mOnBadgeUpdatedListener.onBadgeUpdated();
                }

                // Returning true tells the Handler that the message has been consumed.
                return true;
            });

            //最後の配信地点クーポン用API
            User.getInstance().checkMyCoupon(mMAActivity.getApplicationContext());
            // checkMyCoupon runs just before the count request, and the handler above receives the
            // count result as msg.obj.
            ApiConnectManager.getInstance().getCouponCount(mMAActivity.getWindowId(), mMAActivity, lastPositionCouponValueFetchedHandler);


            DateTime jstNow = MADateTimeUtil.nowJSTDateTime();
            // When the first-info flag is set, the search date is null. Otherwise the stored last
            // update date is used, with the current JST time in yyyyMMddHHmmss form passed as the
            // fallback.
            String searchDate = PreferencesManager.getFirstInfoFlag()
                    ? null : PreferencesManager.getLastUpdateDate(
                    MADateTimeUtil.convertToJSTyyyyMMddHHmmss(jstNow));

            //アプリ共通インフォメーション
            if (mAppInfoSubscription != null) {
                // Cancelling the earlier request keeps a repeated start() from leaving two
                // observers writing the same badge.
                mAppInfoSubscription.unsubscribe();
            }
            mAppInfoSubscription = MaBaasApiUtil.execAppInfo(searchDate, mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
                    new Observer<MaBaasApiAppInfoResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(MaBaasApiAppInfoResult maBaasApiAppInfoResult) {
                            if (maBaasApiAppInfoResult != null) {
                                if ("ok".equals(maBaasApiAppInfoResult.stat)) {
                                    // Only an ok status updates the news badge. Any other status,
                                    // or a null result, leaves the stored count unchanged and
                                    // skips the listener.
                                    int newsBadgeNum = maBaasApiAppInfoResult.newMatch;
                                    PreferencesManager.setNewsBadgeNum(newsBadgeNum);
                                    if(mOnBadgeUpdatedListener != null) {
                                        mOnBadgeUpdatedListener.onBadgeUpdated();
                                    }
                                }
                            }
                        }
                    }, (throwable) -> throwable);

            //お知らせ受信履歴取得API
            if (mPushHistorySubscription != null) {
                mPushHistorySubscription.unsubscribe();
            }
            mPushHistorySubscription = MaBaasApiUtil.execPushHistory(1,
                    0, PreferencesManager.getLastPushHistoryUpdateDate(null),
                    mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
                    new Observer<MaBaasApiPushHistoryResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(MaBaasApiPushHistoryResult maBaasApiPushHistoryResult) {
                            if (maBaasApiPushHistoryResult != null) {
                                if ("ok".equals(maBaasApiPushHistoryResult.stat)) {
                                    boolean flag = false;
                                    // The flag is true only when the returned history list is
                                    // non-empty; null and empty both store false.
                                    if (!(maBaasApiPushHistoryResult.pushHistoryList == null || maBaasApiPushHistoryResult.pushHistoryList.isEmpty())) {
                                        flag = true;
                                    }
                                    PreferencesManager.setNewlyPushHistoryFlag(flag);
                                    if(mOnBadgeUpdatedListener != null) {
                                        mOnBadgeUpdatedListener.onBadgeUpdated();
                                    }
                                }
                            }
                        }
                    }, (throwable) -> throwable);

            ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getModuleSetting("favorite");
            // Favorite coupons are fetched only when the favorite module setting exists and is
            // enabled and the user has registered favorites. Otherwise the stored favorite count
            // is not touched.
            if ((moduleSettingData != null) && (moduleSettingData.getUse())) {
                //お気に入り店舗のクーポン数
                if (User.getInstance().isRegisteringFavorites(mMAActivity)) {
                    if (mFavoriteCouponSubscription != null) {
                        mFavoriteCouponSubscription.unsubscribe();
                    }
                    List<String> rs = User.getInstance().getFavoriteList(mMAActivity);
                    mFavoriteCouponSubscription = MaBaasApiUtil.execShopDetail(rs, mMAActivity.getWindowId(),
                            mMAActivity.getUserAgent(),
                            new Observer<MaBaasApiShopDetailResult>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(MaBaasApiShopDetailResult maBaasApiShopDetailResult) {
                                    // Unlike the other replies, a null or non-ok result still
                                    // stores zero and notifies the listener, so the favorite badge
                                    // is cleared.
                                    int favoriteCouponNum = 0;
                                    if (maBaasApiShopDetailResult != null) {
                                        if ("ok".equals(maBaasApiShopDetailResult.stat)) {
                                            List<Shop> shopList = maBaasApiShopDetailResult.getShopList();
                                            if (shopList != null) {
                                                favoriteCouponNum = CoreUtil.getShopListHasCouponValue(shopList);
                                            }
                                        }
                                    }

                                    User.getInstance().setFavoriteShopCouponNum(favoriteCouponNum);
                                    if(mOnBadgeUpdatedListener != null) {
                                        mOnBadgeUpdatedListener.onBadgeUpdated();
                                    }
                                }
                            }, (throwable) -> throwable);
                }
            }

            //特典
            PreferencesManager.setNewlyBenefitsFlag((BenefitRepositoryImpl.getInstance(mMAActivity)).hasNewContents(
                    MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(PreferencesManager.getLastAppBenefitsUpdateDate(null))));

            // This call reports the benefits flag just stored. It runs inside start() itself
            // rather than in a callback.
            if(mOnBadgeUpdatedListener != null) {
                mOnBadgeUpdatedListener.onBadgeUpdated();
            }

            EyecityDataManager eyecityDataManager = EyecityDataManager.getInstance();

            // ▼ アプリ会員限定クーポンを取得する-----
            ModuleSettingManager moduleSettingManager = ModuleSettingManager.getInstance();
            // Member-only coupons are requested only when the common coupon module is enabled and
            // EyecityDataManager reports MEMBER status; otherwise that flag keeps its stored
            // value.
            if (moduleSettingManager.getCommonCouponList().getUse() &&
                    MemberStatus.MEMBER == eyecityDataManager.getMemberStatus()) {
                if (mGetCommonCouponApiSubscription != null) {
                    mGetCommonCouponApiSubscription.unsubscribe();
                }
                mGetCommonCouponApiSubscription = MaBaasApiUtil.execGetUserIndividualCoupon(
                        null, null, null, null, null,
                        null,
                        mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
                        MemberAttributeManager.getValue("attribute_manage_code"),
                        null,
                        null,
                        EyecityDataManager.getInstance().getShopKbn(),
                        new Observer<MaBaasApiGetUserIndividualCouponResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(MaBaasApiGetUserIndividualCouponResult maBaasApiGetUserIndividualCouponResult) {
                                if (maBaasApiGetUserIndividualCouponResult != null) {
                                    if ("ok".equals(maBaasApiGetUserIndividualCouponResult.stat)) {
                                        boolean flag = false;
                                        // A null or empty coupon list leaves the flag false.
                                        if (!(maBaasApiGetUserIndividualCouponResult.commonCouponList == null || maBaasApiGetUserIndividualCouponResult.commonCouponList.isEmpty())) {
                                            // アプリ共通クーポンあり
                                            String lastUpdateDate = PreferencesManager.getLastAppCommonCouponUpdateDate(null);
                                            if (lastUpdateDate == null) {
                                                // 初回アクセス時は、releaseDayのいずれかに値が入っていたらtrue
                                                List<CommonCoupon> commonCouponList = maBaasApiGetUserIndividualCouponResult.commonCouponList;
                                                for (CommonCoupon data : commonCouponList) {
                                                    if (data.getReleaseDayAsDateTime() != null) {
                                                        flag = true;
                                                    }
                                                }
                                            } else {
                                                // With a stored date, a coupon counts as new only
                                                // when its release day is strictly after that date,
                                                // so a coupon released at exactly the stored time
                                                // does not set the flag.
                                                List<CommonCoupon> commonCouponList = maBaasApiGetUserIndividualCouponResult.commonCouponList;
                                                for (CommonCoupon data : commonCouponList) {
                                                    data.getReleaseDayAsDateTime();
                                                    if (data.getReleaseDayAsDateTime() != null
                                                            && data.getReleaseDayAsDateTime().isAfter(
                                                            MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(lastUpdateDate))) {
                                                        flag = true;
                                                    }
                                                }
                                            }
                                        }

                                        // The flag is stored even when false, which clears a badge
                                        // set by an earlier run.
                                        PreferencesManager.setCommonCouponBach(flag);
                                        if(mOnBadgeUpdatedListener != null) {
                                            mOnBadgeUpdatedListener.onBadgeUpdated();
                                        }
                                    }
                                }
                            }
                        }, (throwable) -> throwable);

            }
        }
    }

    /**
     * Cancels every outstanding subscription. The fields keep their references, and a later
     * start() unsubscribes them again before reissuing. The last-position coupon count uses a
     * Handler rather than a Subscription, so its reply can still arrive after stop().
     */
    public void stop() {
        if (mGetCommonCouponApiSubscription != null) {
            mGetCommonCouponApiSubscription.unsubscribe();
        }

        if (mPushHistorySubscription != null) {
            mPushHistorySubscription.unsubscribe();
        }

        if (mAppInfoSubscription != null) {
            mAppInfoSubscription.unsubscribe();
        }

        if (mFavoriteCouponSubscription != null) {
            mFavoriteCouponSubscription.unsubscribe();
        }
    }


    /**
     * バッジ更新時に呼ばれるリスナ。
     */

    public interface OnBadgeUpdatedListener {
        /**
         * Carries no data, so a listener has to read the stored badge values itself.
         */
        void onBadgeUpdated();
    }
    
}

/*
 * Issues a coupon for the current member through two chained MaBaas API calls: a count of
 * publishable coupons, then, when that count is above zero, a publish request. execPublishCoupon
 * is the only public method that makes requests. The two private methods report through
 * package-private listener interfaces, and execPublishCoupon's listeners only write log lines, so
 * no result reaches its caller. Each API call receives both an Observer and an error lambda, and
 * every failure path in them calls the listener's onFailed.
 */
package jp.co.caltavio.service;

import android.text.TextUtils;
import android.util.Log;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPublishableCouponCountResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPublishCouponResult;

import rx.Observer;
import rx.Subscription;

public class PublishCouponService {
    private static final String TAG = "PublishCouponService";
    /**
     * Passed unchanged as the coupon argument of the publish request.
     */
    private static final String COUPON_ID = "";
    /**
     * Lazily created shared instance; getInstance is also used inside execPublishCoupon to reach
     * publishCoupon.
     */
    private static PublishCouponService instance = null;

    public static PublishCouponService getInstance() {
        if (instance == null) {
            instance = new PublishCouponService();
        }
        return instance;
    }

    /**
     * Outcome of the count check: stock above zero, zero or less, or failure, where failure covers
     * transport errors, a non-ok stat and a missing count.
     */
    interface PublishableCouponCountListener {
        void onDetectedStock();

        void onDetectedNoStock();

        void onFailed();
    }

    /**
     * Outcome of the publish call; failure covers transport errors, a null result and any stat
     * other than ok.
     */
    interface PublishCouponListener {
        void onSucceeded();

        void onFailed();
    }

    /**
     * まずはクーポン発行枚数があるかチェックする
     * ある（!0）場合は、クーポンを発行する
     */
    public Subscription execPublishCoupon(Subscription beforeSubscription, MAActivity activity) {
        if (beforeSubscription != null) {
            beforeSubscription.unsubscribe();
        }

        // The returned Subscription covers only the count request; the publish request started in
        // onDetectedStock is not returned to the caller.
        return getPublishableCouponCount(beforeSubscription, activity, new PublishableCouponCountListener() {
            @Override
            public void onDetectedStock() {
                // Publishing starts only after the count check has reported stock, and its result
                // is only logged.
                getInstance().publishCoupon(beforeSubscription, activity, new PublishCouponListener() {
                    @Override
                    public void onSucceeded() {
                        LogUtil.d(TAG, "クーポン発行Succeeded");
                    }

                    @Override
                    public void onFailed() {
                        LogUtil.d(TAG, "クーポン発行Failed");
                    }
                });
            }

            @Override
            public void onDetectedNoStock() {
                LogUtil.d(TAG, "特典存在チェック結果: 0件");
            }

            @Override
            public void onFailed() {
                LogUtil.d(TAG, "特典存在チェック結果がありませんでした。");
            }
        });
    }

    /**
     * クーポン発行枚数チェック
     */
    private Subscription getPublishableCouponCount(Subscription subscription, MAActivity activity, PublishableCouponCountListener pListener) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The member key is read from MemberAttributeManager, where a successful net-member
        // registration stores the customer ID; window ID and user agent come from the activity.
        return MaBaasApiUtil.getPublishableCouponCount
                (MemberAttributeManager.getValue("attribute_manage_code"), "2", "", "", "", activity.getWindowId(), activity.getUserAgent(),
                        new Observer<MaBaasApiGetPublishableCouponCountResult>() {
                            @Override
                            public void onCompleted() {
                                //NOP
                            }

                            // A transport error calls onFailed first and then logs the exception
                            // message.
                            @Override
                            public void onError(Throwable e) {
                                // 特典発行チェックのAPIでエラーが発生した場合
                                if (pListener != null) {
                                    pListener.onFailed();
                                }
                                LogUtil.e(TAG, e.getMessage());
                            }

                            @Override
                            public void onNext(MaBaasApiGetPublishableCouponCountResult result) {
                                // A null result or any stat other than ok falls to the else branch
                                // and counts as failure.
                                if (result != null && "ok".equals(result.stat)) {
                                    // 1件以上の場合に、クーポンを発行
                                    String couponCount = result.coupon_count;
                                    // A null or empty coupon_count is treated as failure rather
                                    // than as zero.
                                    if (TextUtils.isEmpty(couponCount)) {
                                        if (pListener != null) {
                                            pListener.onFailed();
                                        }
                                    } else {
                                        Log.d(TAG, "onNext: " + couponCount);
                                        // Example: coupon_count 3 parses to 3, which is above 0,
                                        // so onDetectedStock is called; 0, or a negative value,
                                        // goes to onDetectedNoStock.
                                        if (Integer.parseInt(couponCount) > 0) {
                                            if (pListener != null) {
                                                pListener.onDetectedStock();
                                            }
                                        } else {
                                            if (pListener != null) {
                                                pListener.onDetectedNoStock();
                                            }
                                        }
                                    }
                                } else {
                                    // 特典発行チェックの結果が失敗の場合
                                    if (pListener != null) {
                                        pListener.onFailed();
                                    }
                                }
                            }
                        }, error -> {
                            // 特典発行チェックの結果が失敗の場合
                            if (pListener != null) {
                                // The error lambda, given as a second failure callback, reports
                                // the same onFailed and returns null.
                                pListener.onFailed();
                            }
                            return null;
                        });
    }

    /**
     * クーポン発行
     */
    private Subscription publishCoupon(Subscription beforeSubscription, MAActivity activity, PublishCouponListener listener) {
        if (beforeSubscription != null) {
            beforeSubscription.unsubscribe();
        }

        // Same member key, window ID and user agent as the count request, plus COUPON_ID; the
        // other literal arguments are passed as written.
        return MaBaasApiUtil.publishCoupon(
                MemberAttributeManager.getValue("attribute_manage_code"), "2", "",
                COUPON_ID, "", "", activity.getWindowId(), activity.getUserAgent(),
                new Observer<MaBaasApiPublishCouponResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "PublishCouponResult onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // クーポン発行のAPIでエラーが発生した場合
                        if (listener != null) {
                            listener.onFailed();
                        }
                        LogUtil.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(MaBaasApiPublishCouponResult result) {
                        LogUtil.d(TAG, "PublishCouponResult onNext");
                        // Success needs a non-null result with stat ok; anything else reports
                        // onFailed.
                        if (result != null && "ok".equals(result.stat)) {
                            // 正常処理の場合
                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        } else {
                            // クーポン発行の結果が失敗の場合
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }

                }, error -> {
                    // As in the count request, the error lambda reports onFailed and returns null.
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return null;
                });
    }
}

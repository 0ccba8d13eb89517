/*
 * Sends a view-count increment for a common coupon to the API and ignores whatever comes back.
 * Each call cancels the sender's previous request before starting a new one.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCommonCouponViewIncResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import rx.Observer;
import rx.Subscription;

/**
 * 共通クーポン閲覧数加算送信.
 */
public class CommonCouponViewIncSender {

    private final MAActivity mMAActivity;

    private Subscription mCommonCouponViewIncSubscription;

    public CommonCouponViewIncSender(MAActivity mAActivity) {
        mMAActivity = mAActivity;
    }

    /**
     * 共通クーポン閲覧数加算送信
     * @param commonCoupon　表示している画面のクーポン
     */
    public void sendCouponView(CommonCoupon commonCoupon) {
        // Only the latest request stays subscribed, and an earlier one still in flight is dropped.
        if (mCommonCouponViewIncSubscription != null) {
            mCommonCouponViewIncSubscription.unsubscribe();
        }

        // couponType goes through Integer.parseInt, so a null or non-numeric value throws before
        // any request is made. A null commonCoupon also fails here.
        mCommonCouponViewIncSubscription = MaBaasApiUtil.execCommonCouponViewInc(mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                commonCoupon.commonCouponId,
                Integer.parseInt(commonCoupon.couponType),
                null,
                new Observer<MaBaasApiCommonCouponViewIncResult>() {
                    @Override
                    public void onCompleted() {
                        // 何もしない
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 何もしない
                    }

                    @Override
                    public void onNext(MaBaasApiCommonCouponViewIncResult maBaasApiSaveLocationResult) {
                        // 何もしない
                    }
                },
                cause -> {
                    // Result, error and completion are all ignored, so a failed increment goes
                    // unnoticed.
                    return cause;
                });
    }
}

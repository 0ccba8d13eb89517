/*
 * Click listener that keeps one CouponMainActivity and passes each click, with the clicked view,
 * to that activity's _lambda$initializeSearchConditionLayout$7 method. The private constructor
 * means instances come only from lambdaFactory$.
 */
package com.lv.imanara.module.coupon.shop;

import android.view.View;

final class CouponMainActivitySearchConditionClickListener1 implements View.OnClickListener {

    private final CouponMainActivity activity;

    private CouponMainActivitySearchConditionClickListener1(final CouponMainActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener createLambda(final CouponMainActivity activity) {
        return new CouponMainActivitySearchConditionClickListener1(activity);
    }

    public static View.OnClickListener lambdaFactory$(final CouponMainActivity activity) {
        return createLambda(activity);
    }

    @Override
    public void onClick(final View view) {
        this.activity._lambda$initializeSearchConditionLayout$7(view);
    }
}

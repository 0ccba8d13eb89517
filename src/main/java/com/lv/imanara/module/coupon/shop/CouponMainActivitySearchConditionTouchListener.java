/*
 * Stateless touch listener shared as one instance. lambdaFactory$ returns the same object on every
 * call. Each touch goes to CouponMainActivity's static _lambda$initializeSearchConditionLayout$6,
 * and its boolean result tells Android whether the event was consumed.
 */
package com.lv.imanara.module.coupon.shop;

import android.view.MotionEvent;
import android.view.View;

final class CouponMainActivitySearchConditionTouchListener implements View.OnTouchListener {

    public static View.OnTouchListener lambdaFactory$() {
        return instance;
    }

    private static final CouponMainActivitySearchConditionTouchListener instance = new CouponMainActivitySearchConditionTouchListener();

    private CouponMainActivitySearchConditionTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return CouponMainActivity._lambda$initializeSearchConditionLayout$6(view, motionEvent);
    }
}

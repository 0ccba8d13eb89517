/*
 * Relays clicks to the activity's _lambda$initializeSearchConditionLayout$15, passing the view
 * that was clicked without change.
 */
package com.lv.imanara.module.coupon.shop;

import android.view.View;

final class CouponMainActivity$$Lambda$15 implements View.OnClickListener {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$15(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static View.OnClickListener create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$15(activity);
   }

   /**
    * Every call yields its own listener bound to the given activity, and the listener keeps that
    * activity referenced while held.
    */
   public static View.OnClickListener lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$15(activity);
   }

   public void onClick(View view) {
      this.arg$1._lambda$initializeSearchConditionLayout$15(view);
   }
}

/*
 * Click listener that calls the static _lambda$initializeSearchConditionLayout$3 with the clicked
 * view.
 */
package com.lv.imanara.module.coupon.shop;

import android.view.View;

final class CouponMainActivity$$Lambda$3 implements View.OnClickListener {
   /**
    * Without captured state, one instance is shared by every caller.
    */
   private static final CouponMainActivity$$Lambda$3 instance = new CouponMainActivity$$Lambda$3();

   private CouponMainActivity$$Lambda$3() {
   }

   public static View.OnClickListener lambdaFactory$() {
      return instance;
   }

   public void onClick(View view) {
      CouponMainActivity._lambda$initializeSearchConditionLayout$3(view);
   }
}

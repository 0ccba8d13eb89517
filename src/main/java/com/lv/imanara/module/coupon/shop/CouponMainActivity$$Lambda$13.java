/*
 * Forwards check-state changes to the static _lambda$initializeSearchConditionLayout$13 with the
 * button and its new checked state.
 */
package com.lv.imanara.module.coupon.shop;

import android.widget.CompoundButton;

final class CouponMainActivity$$Lambda$13 implements CompoundButton.OnCheckedChangeListener {
   /**
    * No state is captured, so a single shared instance serves every caller of lambdaFactory$.
    */
   private static final CouponMainActivity$$Lambda$13 instance = new CouponMainActivity$$Lambda$13();

   private CouponMainActivity$$Lambda$13() {
   }

   public static CompoundButton.OnCheckedChangeListener lambdaFactory$() {
      return instance;
   }

   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      CouponMainActivity._lambda$initializeSearchConditionLayout$13(button, isChecked);
   }
}

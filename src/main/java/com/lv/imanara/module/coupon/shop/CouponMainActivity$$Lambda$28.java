/*
 * Runnable whose run calls the activity's no-argument _lambda$null$18.
 */
package com.lv.imanara.module.coupon.shop;

final class CouponMainActivity$$Lambda$28 implements Runnable {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$28(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static Runnable create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$28(activity);
   }

   /**
    * A new Runnable per call; removing one from a Handler's queue needs the exact instance that
    * was posted.
    */
   public static Runnable lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$28(activity);
   }

   public void run() {
      this.arg$1._lambda$null$18();
   }
}

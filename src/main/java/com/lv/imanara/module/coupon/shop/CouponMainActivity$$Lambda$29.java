/*
 * Runnable that passes a SlidingUpPanelLayout, fixed at construction, to the activity's
 * _lambda$null$0 when run.
 */
package com.lv.imanara.module.coupon.shop;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

final class CouponMainActivity$$Lambda$29 implements Runnable {
   private final CouponMainActivity arg$1;
   /**
    * Both fields are final, so run always uses the activity and layout that were given to
    * lambdaFactory$, however much later it executes.
    */
   private final SlidingUpPanelLayout arg$2;

   private CouponMainActivity$$Lambda$29(CouponMainActivity activity, SlidingUpPanelLayout layout) {
      this.arg$1 = activity;
      this.arg$2 = layout;
   }

   private static Runnable create(CouponMainActivity activity, SlidingUpPanelLayout layout) {
      return new CouponMainActivity$$Lambda$29(activity, layout);
   }

   public static Runnable lambdaFactory$(CouponMainActivity activity, SlidingUpPanelLayout layout) {
      return new CouponMainActivity$$Lambda$29(activity, layout);
   }

   public void run() {
      this.arg$1._lambda$null$0(this.arg$2);
   }
}

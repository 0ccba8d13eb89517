/*
 * Wraps a call to the activity's _lambda$onWindowFocusChanged$1 as a Runnable, so that the
 * activity, Handler and SlidingUpPanelLayout fixed at construction are handed to it each time run
 * is invoked.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Handler;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

final class CouponMainActivity$$Lambda$1 implements Runnable {
   private final CouponMainActivity arg$1;
   private final Handler arg$2;
   private final SlidingUpPanelLayout arg$3;

   private CouponMainActivity$$Lambda$1(CouponMainActivity activity, Handler handler, SlidingUpPanelLayout layout) {
      this.arg$1 = activity;
      this.arg$2 = handler;
      this.arg$3 = layout;
   }

   private static Runnable create(CouponMainActivity activity, Handler handler, SlidingUpPanelLayout layout) {
      return new CouponMainActivity$$Lambda$1(activity, handler, layout);
   }

   /**
    * Each call builds a new instance and nothing is cached, so two calls yield distinct Runnables
    * holding their own captured values.
    */
   public static Runnable lambdaFactory$(CouponMainActivity activity, Handler handler, SlidingUpPanelLayout layout) {
      return new CouponMainActivity$$Lambda$1(activity, handler, layout);
   }

   public void run() {
      this.arg$1._lambda$onWindowFocusChanged$1(this.arg$2, this.arg$3);
   }
}

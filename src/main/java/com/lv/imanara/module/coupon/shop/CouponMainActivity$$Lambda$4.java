/*
 * Click listener binding a SlidingUpPanelLayout to the activity's
 * _lambda$initializeSearchConditionLayout$4.
 */
package com.lv.imanara.module.coupon.shop;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

final class CouponMainActivity$$Lambda$4 implements View.OnClickListener {
   private final CouponMainActivity arg$1;
   private final SlidingUpPanelLayout arg$2;

   private CouponMainActivity$$Lambda$4(CouponMainActivity activity, SlidingUpPanelLayout layout) {
      this.arg$1 = activity;
      this.arg$2 = layout;
   }

   private static View.OnClickListener create(CouponMainActivity activity, SlidingUpPanelLayout layout) {
      return new CouponMainActivity$$Lambda$4(activity, layout);
   }

   public static View.OnClickListener lambdaFactory$(CouponMainActivity activity, SlidingUpPanelLayout layout) {
      return new CouponMainActivity$$Lambda$4(activity, layout);
   }

   /**
    * The captured layout is passed first and the clicked view second, matching the activity
    * method's parameter order; each lambdaFactory$ call builds a new instance, so each keeps its
    * own layout.
    */
   public void onClick(View view) {
      this.arg$1._lambda$initializeSearchConditionLayout$4(this.arg$2, view);
   }
}

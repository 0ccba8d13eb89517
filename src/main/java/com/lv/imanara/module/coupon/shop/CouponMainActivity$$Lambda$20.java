/*
 * Forwards Toolbar menu item clicks, with the tapped MenuItem, to the activity's
 * _lambda$initializeListMapToggle$21.
 */
package com.lv.imanara.module.coupon.shop;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class CouponMainActivity$$Lambda$20 implements Toolbar.OnMenuItemClickListener {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$20(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static Toolbar.OnMenuItemClickListener create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$20(activity);
   }

   public static Toolbar.OnMenuItemClickListener lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$20(activity);
   }

   /**
    * Its boolean result goes back to the Toolbar unchanged; true reports the click as handled,
    * false leaves it for other handlers.
    */
   public boolean onMenuItemClick(MenuItem item) {
      return this.arg$1._lambda$initializeListMapToggle$21(item);
   }
}

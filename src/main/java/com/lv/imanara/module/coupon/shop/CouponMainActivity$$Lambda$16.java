/*
 * Routes adapter item clicks to the activity's _lambda$initializeSearchResultListLayout$16.
 */
package com.lv.imanara.module.coupon.shop;

import android.view.View;
import android.widget.AdapterView;

final class CouponMainActivity$$Lambda$16 implements AdapterView.OnItemClickListener {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$16(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static AdapterView.OnItemClickListener create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$16(activity);
   }

   public static AdapterView.OnItemClickListener lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$16(activity);
   }

   /**
    * All four arguments pass through unchanged: parent is the AdapterView, position the item's
    * index in the adapter and id the row id that the adapter reports for it.
    */
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.arg$1._lambda$initializeSearchResultListLayout$16(parent, view, position, id);
   }
}

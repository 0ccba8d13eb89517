/*
 * Delivers ShopSearchExecutor fetch results to the activity's
 * _lambda$addMoreResultForVerticalList$27.
 */
package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.ShopSearchExecutor;

import java.util.List;

final class CouponMainActivity$$Lambda$24 implements ShopSearchExecutor.SearchShopListFetcherListener {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$24(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static ShopSearchExecutor.SearchShopListFetcherListener create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$24(activity);
   }

   public static ShopSearchExecutor.SearchShopListFetcherListener lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$24(activity);
   }

   /**
    * The List and long go to the activity unchanged; this listener does no merging or filtering of
    * its own, so any combining with earlier results happens in the activity method.
    */
   public void onFetched(List list, long value) {
      this.arg$1._lambda$addMoreResultForVerticalList$27(list, value);
   }
}

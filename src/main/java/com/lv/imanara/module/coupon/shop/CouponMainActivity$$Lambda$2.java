/*
 * Serves as a Handler.Callback whose messages go to the activity's
 * _lambda$moveCenterPositionOfShopSearchMapToStarterPosition$2.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Handler;
import android.os.Message;

final class CouponMainActivity$$Lambda$2 implements Handler.Callback {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$2(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static Handler.Callback create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$2(activity);
   }

   public static Handler.Callback lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$2(activity);
   }

   /**
    * Returning true marks the message as handled; false lets the owning Handler pass it to its own
    * handleMessage as well.
    */
   public boolean handleMessage(Message message) {
      return this.arg$1._lambda$moveCenterPositionOfShopSearchMapToStarterPosition$2(message);
   }
}

/*
 * Hands Handler messages to the activity's _lambda$null$23.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Handler;
import android.os.Message;

final class CouponMainActivity$$Lambda$26 implements Handler.Callback {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$26(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static Handler.Callback create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$26(activity);
   }

   public static Handler.Callback lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$26(activity);
   }

   /**
    * The boolean comes straight from the activity; true tells the Handler the message is done,
    * false sends it on to the Handler's own handleMessage.
    */
   public boolean handleMessage(Message message) {
      return this.arg$1._lambda$null$23(message);
   }
}

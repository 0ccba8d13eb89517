/*
 * Forwards dialog button clicks to the static _lambda$shouldShowInductionDialog$28 with the dialog
 * and the which code of the pressed button.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.DialogInterface;

final class CouponMainActivity$$Lambda$25 implements DialogInterface.OnClickListener {
   /**
    * Holds no captured state, so one shared instance is returned every time.
    */
   private static final CouponMainActivity$$Lambda$25 instance = new CouponMainActivity$$Lambda$25();

   private CouponMainActivity$$Lambda$25() {
   }

   public static DialogInterface.OnClickListener lambdaFactory$() {
      return instance;
   }

   public void onClick(DialogInterface dialog, int which) {
      CouponMainActivity._lambda$shouldShowInductionDialog$28(dialog, which);
   }
}

/*
 * Relays the map's camera-idle event, raised once the camera stops moving, to the activity's
 * _lambda$onMapReady$17, which takes no arguments.
 */
package com.lv.imanara.module.coupon.shop;

import com.google.android.gms.maps.GoogleMap;

final class CouponMainActivity$$Lambda$17 implements GoogleMap.OnCameraIdleListener {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$17(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static GoogleMap.OnCameraIdleListener create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$17(activity);
   }

   /**
    * A new listener is made per call, each bound to the supplied activity.
    */
   public static GoogleMap.OnCameraIdleListener lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$17(activity);
   }

   public void onCameraIdle() {
      this.arg$1._lambda$onMapReady$17();
   }
}

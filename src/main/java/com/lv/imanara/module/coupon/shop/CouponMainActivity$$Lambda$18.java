/*
 * Hands marker taps from a GoogleMap to the activity's _lambda$onMapReady$19.
 */
package com.lv.imanara.module.coupon.shop;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class CouponMainActivity$$Lambda$18 implements GoogleMap.OnMarkerClickListener {
   private final CouponMainActivity arg$1;

   private CouponMainActivity$$Lambda$18(CouponMainActivity activity) {
      this.arg$1 = activity;
   }

   private static GoogleMap.OnMarkerClickListener create(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$18(activity);
   }

   public static GoogleMap.OnMarkerClickListener lambdaFactory$(CouponMainActivity activity) {
      return new CouponMainActivity$$Lambda$18(activity);
   }

   /**
    * The activity method's boolean is returned as is; under the Maps API, true consumes the tap
    * and suppresses the default camera move and info window, while false lets them run.
    */
   public boolean onMarkerClick(Marker marker) {
      return this.arg$1._lambda$onMapReady$19(marker);
   }
}

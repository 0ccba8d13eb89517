/*
 * Converts map coordinates between degree doubles, E6-scaled integers and the string-based
 * LVLocation, and derives a search radius and a zoom level. The default zoom level and default
 * location read the shop coupon search module setting. When that setting is absent they fall back
 * to a fixed zoom of 14 or a null location.
 */
package com.lv.imanara.core.base.util;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;

public class MapUtil {

    /**
     * Converts between degrees and E6 integers, so 35.5 degrees becomes 35500000 and back.
     */
    public static final double GEO_CONVERT_VALUE = 1E6;    // 緯度経度とE6整数値との変換係数

    public static double toDoubleGeo(int geoValue) {
        return (double) geoValue / GEO_CONVERT_VALUE;
    }

    public static int toIntGeo(double geoValue) {
        // The cast truncates toward zero, so any fraction of a millionth of a degree is dropped.
        return (int) (geoValue * GEO_CONVERT_VALUE);
    }

    public static int toIntGeo(String doubleValueString) {
        // Text that is not a number throws NumberFormatException before any scaling happens.
        return (int) (Double.valueOf(doubleValueString) * GEO_CONVERT_VALUE);
    }

    public static double toDouble(String value) {
        return Double.valueOf(value);
    }

    public static String toString(double value) {
        return Double.toString(value);
    }

    public static String toDoubleGeoString(int geoValue) {
        return toString(toDoubleGeo(geoValue));
    }

    public static LVLocation toLocation(LatLng location) {
        return toLocation(location.latitude, location.longitude);
    }

    public static LVLocation toLocation(int latitudeE6, int longitudeE6) {
        double latitude = toDoubleGeo(latitudeE6);
        double longitude = toDoubleGeo(longitudeE6);
        String strLatitude = MapUtil.toString(latitude);
        String strLongitude = MapUtil.toString(longitude);
        return new LVLocation(strLatitude, strLongitude);
    }

    public static LVLocation toLocation(double latitude, double longitude) {
        String strLatitude = MapUtil.toString(latitude);
        String strLongitude = MapUtil.toString(longitude);
        return new LVLocation(strLatitude, strLongitude);
    }

    /**
     * 地図の元データから 半径 を計算する
     */
    public static int getRange(long latitudeSpan) {
        // The product is computed in long before dividing, so a span of 2000000 gives 55000 *
        // 2000000 / 1000000 = 110000 with no int overflow; only the quotient is narrowed to int.
        int range = (int) (55000L * latitudeSpan / 1000000L);
        LogUtil.d("range:半径幅：" + range);
        return range;
    }

    public static final float MIN_ZOOM_LEVEL = 4f;
    public static final float SHOP_DETAIL_MAP_DEFAULT_ZOOM_LEVEL = 14;

    public static float getDefaultZoomLevel() {
        ModuleSettingData setting = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        float zoomLevel = SHOP_DETAIL_MAP_DEFAULT_ZOOM_LEVEL;
        if (setting != null) {
            // The configured span is treated as a distance, so the zoom follows the curve in
            // makeZoomLevelWithDistance rather than being read directly.
            final double defaultZoomLevelRange = setting.getDouble("shop_search_map_default_span_longtitude");
            zoomLevel = (float) makeZoomLevelWithDistance(defaultZoomLevelRange);
        }
        return zoomLevel;
    }

    public static LVLocation getDefaultLocation() {
        ModuleSettingData setting = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        LVLocation location = null;
        if (setting != null) {
            location = new LVLocation(
                    setting.getDouble("shop_search_map_default_location_latitude"), setting.getDouble("shop_search_map_default_location_longtitude"));
        }
        return location;
    }

    /**
     * 地図の距離から地図のZoomLevelを算出 (2.0〜21.0 に収める)
     */
    public static double makeZoomLevelWithDistance(double distance) {

        // Each doubling of distance lowers the zoom by one from 14 at distance 3: distance 6 gives
        // 13 and distance 0.75 gives 16. A distance of zero yields infinity, which the clamp below
        // turns into 21.
        double zoomLevel = SHOP_DETAIL_MAP_DEFAULT_ZOOM_LEVEL - Math.log(distance / 3.0D) / Math.log(2.0D);
        if (zoomLevel < 2.0D) {
            zoomLevel = 2.0D;
        } else if (21.0D < zoomLevel) {
            zoomLevel = 21.0D;
        }
        return zoomLevel;
    }

}

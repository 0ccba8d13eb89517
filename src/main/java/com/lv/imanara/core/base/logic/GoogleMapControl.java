package com.lv.imanara.core.base.logic;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MapUtil;
import com.lv.imanara.core.module.data.LVLocation;

/**
 * What the map screens do with a GoogleMap: set it up, show the own location, move the camera,
 * place and clear shop pins, and read back the visible area.
 */
public class GoogleMapControl {

    private GoogleMapControl() {
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void setupGoogleMap(GoogleMap map) {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMinZoomPreference(MapUtil.MIN_ZOOM_LEVEL);
    }

    /**
     * Only called once the location permission is granted.
     */
    public static void enableMyLocation(GoogleMap map) {
        try {
            map.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            LogUtil.e("GoogleMapControl#enableMyLocation: " + e);
        }
    }

    /**
     * A location without coordinates leaves the camera where it is.
     */
    public static void changeMapPosition(GoogleMap map, LVLocation location, float zoomLevel) {
        if (location == null || location.isEmpty()) {
            return;
        }
        changeMapPosition(map, new LatLng(location.getLatToDouble(), location.getLonToDouble()), zoomLevel);
    }

    public static void changeMapPosition(GoogleMap map, LatLng latLng, float zoomLevel) {
        if (latLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    public static void fitBounds(GoogleMap map, LatLng southWest, LatLng northEast) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), 0));
    }

    public static LVLocation getCenterPositionOfMap(GoogleMap map) {
        LatLng target = map.getCameraPosition().target;
        return MapUtil.toLocation(target.latitude, target.longitude);
    }

    /**
     * The visible latitude span in millionths of a degree (the unit MapUtil.getRange takes).
     */
    public static long getLatitudeSpan(GoogleMap map) {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        return (long) ((bounds.northeast.latitude - bounds.southwest.latitude) * MapUtil.GEO_CONVERT_VALUE);
    }

    public static Marker addMarker(GoogleMap map, LVLocation location, int iconResId) {
        return addMarker(map, new LatLng(location.getLatToDouble(), location.getLonToDouble()), null, null, iconResId);
    }

    public static Marker addMarker(GoogleMap map, LatLng position, String title, String snippet, int iconResId) {
        return map.addMarker(new MarkerOptions().position(position).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(iconResId)));
    }

    public static void clearMarkers(GoogleMap map) {
        map.clear();
    }
}

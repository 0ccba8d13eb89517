package com.lv.imanara.core.module.data;

import com.google.android.gms.maps.model.LatLng;

/**
 * One geocoding answer: the address, its point and its viewport.
 */
public class AddressComponent {
    private String address;
    private LatLng latLng;
    private LatLng viewportNorthEastLatLng;
    private LatLng viewportSouthWestLatLng;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public LatLng getLatLng() { return latLng; }
    public void setLatLng(LatLng latLng) { this.latLng = latLng; }
    public LatLng getViewportNorthEastLatLng() { return viewportNorthEastLatLng; }
    public void setViewportNorthEastLatLng(LatLng latLng) { this.viewportNorthEastLatLng = latLng; }
    public LatLng getViewportSouthWestLatLng() { return viewportSouthWestLatLng; }
    public void setViewportSouthWestLatLng(LatLng latLng) { this.viewportSouthWestLatLng = latLng; }

    /** The centre of the viewport, or the point when no viewport was given. */
    public LatLng getViewportCenterLatLng() {
        if (viewportNorthEastLatLng == null || viewportSouthWestLatLng == null) {
            return latLng;
        }
        return new LatLng((viewportNorthEastLatLng.latitude + viewportSouthWestLatLng.latitude) / 2,
                (viewportNorthEastLatLng.longitude + viewportSouthWestLatLng.longitude) / 2);
    }

    /** Half the viewport's diagonal in metres: the search range that covers it. */
    public Integer getRange() {
        if (viewportNorthEastLatLng == null || viewportSouthWestLatLng == null) {
            return 0;
        }
        float[] result = new float[1];
        android.location.Location.distanceBetween(viewportSouthWestLatLng.latitude, viewportSouthWestLatLng.longitude,
                viewportNorthEastLatLng.latitude, viewportNorthEastLatLng.longitude, result);
        return (int) (result[0] / 2);
    }
}

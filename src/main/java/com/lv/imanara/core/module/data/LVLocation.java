package com.lv.imanara.core.module.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A latitude/longitude pair kept as the decimal strings the APIs send and receive.
 */
public class LVLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String lat;
    private final String lon;

    public LVLocation() {
        this(null, null);
    }

    public LVLocation(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public LVLocation(double lat, double lon) {
        this(String.valueOf(lat), String.valueOf(lon));
    }

    public String getLat() { return lat; }
    public String getLon() { return lon; }

    /** 0 when no latitude is known. */
    public double getLatToDouble() { return toDouble(lat); }
    /** 0 when no longitude is known. */
    public double getLonToDouble() { return toDouble(lon); }

    public boolean isEmpty() {
        return TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon);
    }

    private static double toDouble(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

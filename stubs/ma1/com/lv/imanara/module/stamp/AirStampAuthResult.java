// Stands in for the check-in SDK's authentication result (see FusedAirStampManager): the values
// that the platform API's check_in call sends. The QR check-in builds one with the code as aid.
package com.lv.imanara.module.stamp;

public class AirStampAuthResult {

    public final String aid;
    public final String sessionId;
    public final String contentId;
    public final String code1;
    public final String code2;
    public final String code3;
    public final String code4;
    public final String code5;
    public final String address;
    public final String floor;
    public final String latitude;
    public final String longitude;
    public final String altitude;
    public final Exception exception;

    public AirStampAuthResult(String aid, String sessionId, String contentId, String code1, String code2,
                              String code3, String code4, String code5, String address, String floor,
                              String latitude, String longitude, String altitude, Exception exception) {
        this.aid = aid;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        this.code4 = code4;
        this.code5 = code5;
        this.address = address;
        this.floor = floor;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.exception = exception;
    }
}

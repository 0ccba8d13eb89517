/*
 * Holds the per-request header values. Seven of them are fixed through the constructor, and
 * windowId is the only field that can change afterwards, so one instance can be reused while the
 * window id varies.
 */
package com.lv.imanara.core.module.data;

/**
 * The common fields every legacy API request carries.
 */
public class ApiRequestHeaderData {
    /**
     * These final fields can be set only in the constructor.
     */
    private final String platform;
    private final String osVersion;
    private final String careerUid;
    private final String appId;
    private final String appVersion;
    private final String appLocal;
    private final String checkCode;
    /**
     * These two are not constructor parameters and stay null until assigned.
     */
    private String userToken;
    private String windowId;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles but
     * sends wrong header values. Keep the order of the fields.
     */
    public ApiRequestHeaderData(String platform, String osVersion, String careerUid, String appId,
                                String appVersion, String appLocal, String checkCode) {
        this.platform = platform;
        this.osVersion = osVersion;
        this.careerUid = careerUid;
        this.appId = appId;
        this.appVersion = appVersion;
        this.appLocal = appLocal;
        this.checkCode = checkCode;
    }

    public String getPlatform() { return platform; }
    public String getOsVersion() { return osVersion; }
    public String getCareerUid() { return careerUid; }
    public String getAppId() { return appId; }
    public String getAppVersion() { return appVersion; }
    public String getAppLocal() { return appLocal; }
    public String getCheckCode() { return checkCode; }
    public String getUserToken() { return userToken; }
    public String getWindowId() { return windowId; }
    public void setWindowId(String windowId) { this.windowId = windowId; }
}

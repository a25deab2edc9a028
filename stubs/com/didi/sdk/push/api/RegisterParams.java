/*
 * Stand-in for the maker's push SDK (not served): the device's registration with the push server.
 */
package com.didi.sdk.push.api;

import java.util.Map;

public class RegisterParams {
    public int platformType;
    public String versionName;
    public String imei;
    public int cityId;
    public String model;
    public String gmsToken;
    public String hmsToken;
    public double latitude;
    public double longitude;
    public String deviceToken;
    public long loginTime;
    public int privacyAllowed;
    public long privacyAllowedTime;
    public String cidCollectorUrl;
    private Map<String, Object> extraInfo;

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}

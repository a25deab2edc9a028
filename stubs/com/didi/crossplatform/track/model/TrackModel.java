/*
 * Stand-in for the cross-platform tracker's context (the maker's tracking library, not served):
 * which app, SDK version, caller, request and address an event comes from.
 */
package com.didi.crossplatform.track.model;

public class TrackModel {
    private String appId;
    private String sdkVersion;
    private String caller;
    private String requestId;
    private String ipAddress;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}

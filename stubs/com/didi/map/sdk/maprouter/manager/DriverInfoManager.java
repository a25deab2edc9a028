package com.didi.map.sdk.maprouter.manager;

/** Stand-in for the map router library: the driver info under the name that its manager package gives it. */
public class DriverInfoManager extends com.didi.map.sdk.maprouter.driver.DriverInfoManager {
    private static final DriverInfoManager INSTANCE = new DriverInfoManager();

    public static DriverInfoManager getInstance() {
        return INSTANCE;
    }

    /** The place-search server; none is configured here, so requests fail and callers fall back. */
    public String getSugBaseUrl() {
        return null;
    }

    /** The driver's language; empty, so callers use the device locale. */
    public String getLanguage() {
        return "";
    }
}

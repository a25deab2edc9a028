package com.didi.map.sdk.maprouter.common;

/** Stand-in for the map router library: the driver info under the name that its common package gives it. */
public class DriverInfoManager extends com.didi.map.sdk.maprouter.driver.DriverInfoManager {
    private static final DriverInfoManager INSTANCE = new DriverInfoManager();

    public static DriverInfoManager getInstance() {
        return INSTANCE;
    }
}

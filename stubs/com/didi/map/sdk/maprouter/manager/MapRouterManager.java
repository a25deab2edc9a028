package com.didi.map.sdk.maprouter.manager;

/** Stand-in for the map router library: the router's view of the driver, under the name that its manager package gives it. */
public class MapRouterManager extends com.didi.map.sdk.maprouter.driver.DriverInfoManager {
    private static final MapRouterManager INSTANCE = new MapRouterManager();

    public static MapRouterManager getInstance() {
        return INSTANCE;
    }
}

package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): whether the driver navigates wholly on the own map and navigation engine. */
public final class MapRouterUtils {
    private MapRouterUtils() {
    }

    public static boolean isWholeHawaii() {
        return DriverInfoProvider.getNavModel() == MapNavModel.DMap_DNav;
    }
}

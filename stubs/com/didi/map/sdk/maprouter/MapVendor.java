package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): which map engine the driver's map is. */
public final class MapVendor {
    private MapVendor() {
    }

    public static boolean isDidiMap() {
        return DriverInfoProvider.getMapType() == MapType.didi;
    }
}

/*
 * Accepts a latitude/longitude pair only within ±90 and ±180 degrees inclusive, and rejects
 * exactly (0, 0).
 */
package com.didichuxing.driver.sdk.util;

public final class CoordinateUtils {

    public static boolean isValidCoordinate(double latitude, double lng) {
        if (lng == 0d && latitude == 0d) {
            return false;
        }
        if (lng > 180d || latitude > 90d || lng < -180d || latitude < -90d) {
            return false;
        }
        return true;
    }

}

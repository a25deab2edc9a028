/*
 * Stand-in for the navigation library's projection helper (com.map.sdk.nav.libc.common), outside
 * code that no registry serves: degrees to Web Mercator metres.
 */
package com.map.sdk.nav.libc.common;

public final class MercatorUtil {
    static final double EARTH_RADIUS = 6378137.0;

    private MercatorUtil() {
    }

    public static DMKMapPoint latLng2Mercator(double longitude, double latitude) {
        double x = Math.toRadians(longitude) * EARTH_RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) * EARTH_RADIUS;
        return new DMKMapPoint(x, y);
    }
}

/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: converts a guidance point to the matcher's projected GPS point.
 */
package com.map.sdk.nav.libc.common;

public final class Convertor {
    private Convertor() {
    }

    public static DMKGPSPoint convert2DMKGPSPoint(RouteGuidanceGPSPoint point) {
        if (point == null) {
            return null;
        }
        DMKGPSPoint result = new DMKGPSPoint();
        if (point.point != null) {
            result.mapPoint = MercatorUtil.latLng2Mercator(point.point.getLongitudeE6() / 1e6,
                    point.point.getLatitudeE6() / 1e6);
        }
        result.heading = point.heading;
        result.locationAccuracy = point.accuracy;
        result.velocity = point.velocity;
        result.timestamp = point.timestamp;
        result.source = point.source;
        return result;
    }
}

/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: converts a guidance point to the matcher's projected GPS point and back.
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

    public static RouteGuidanceGPSPoint convertFromDMKGPSPoint(DMKGPSPoint point) {
        RouteGuidanceGPSPoint result = new RouteGuidanceGPSPoint();
        if (point == null) {
            return result;
        }
        if (point.mapPoint != null) {
            double lng = Math.toDegrees(point.mapPoint.x / MercatorUtil.EARTH_RADIUS);
            double lat = Math.toDegrees(2 * Math.atan(Math.exp(point.mapPoint.y / MercatorUtil.EARTH_RADIUS)) - Math.PI / 2);
            result.point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
        }
        result.heading = point.heading;
        result.accuracy = point.locationAccuracy;
        result.velocity = point.velocity;
        result.timestamp = point.timestamp;
        result.source = point.source;
        return result;
    }
}

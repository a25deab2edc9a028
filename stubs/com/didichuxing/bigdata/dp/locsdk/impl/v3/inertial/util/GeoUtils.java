/*
 * Stand-in for the location SDK's geometry helpers (not served): great-circle distances,
 * bearings and offsets on a sphere of the earth's mean radius.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.util;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LonLat;

import java.util.List;

public final class GeoUtils {

    private static final double EARTH_RADIUS = 6371008.8;

    private GeoUtils() {
    }

    /** Metres between two points. */
    public static double getDistance(LonLat from, LonLat to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Metres along the route from the point at start to the one at end. */
    public static double getRouteLength(List<LonLat> route, int start, int end) {
        double length = 0;
        for (int i = Math.max(start, 0); i < end && i + 1 < route.size(); i++) {
            length += getDistance(route.get(i), route.get(i + 1));
        }
        return length;
    }

    /** Degrees clockwise from north, from the first point towards the second. */
    public static double getBearing(LonLat from, LonLat to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point that many metres from the start along the bearing (degrees); null without a start. */
    public static LonLat getOffsetPoint(LonLat from, double distance, double bearing) {
        if (from == null) {
            return null;
        }
        double angle = distance / EARTH_RADIUS;
        double theta = Math.toRadians(bearing);
        double lat1 = Math.toRadians(from.latitude);
        double lon1 = Math.toRadians(from.longitude);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(theta));
        double lon2 = lon1 + Math.atan2(Math.sin(theta) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
        return new LonLat(Math.toDegrees(lon2), Math.toDegrees(lat2));
    }

    /** Whether two fixes are the same one: same place at the same time. */
    public static boolean isSameLocation(DIDILocation a, DIDILocation b) {
        return a != null && b != null && a.getTime() == b.getTime()
                && a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }
}

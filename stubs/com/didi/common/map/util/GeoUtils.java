/*
 * Stand-in for the map SDK's geometry helpers (com.didi.common.map.util.GeoUtils), outside code
 * that no registry serves: great-circle distance, heading and offset on a spherical earth.
 */
package com.didi.common.map.util;

import java.util.List;
import com.didi.common.map.model.LatLng;

public final class GeoUtils {
    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private GeoUtils() {
    }

    /** Distance in meters between two points (haversine). */
    public static double getDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static double computeDistanceBetween(LatLng from, LatLng to) {
        return getDistance(from, to);
    }

    /** The heading in degrees from one point to another, in [-180, 180). */
    /** The length of a path in metres. */
    public static double distanceBetween(LatLng from, LatLng to) {
        return computeDistanceBetween(from, to);
    }

    /** The point at the given fraction of the straight line from one point to the other. */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction) {
        return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction);
    }

    public static double computeLength(List<LatLng> path) {
        double length = 0;
        for (int i = 1; path != null && i < path.size(); i++) {
            length += computeDistanceBetween(path.get(i - 1), path.get(i));
        }
        return length;
    }

    public static double computeHeading(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return heading >= 180 ? heading - 360 : heading;
    }

    /** The point at distance meters from a start point along a heading in degrees. */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double d = distance / EARTH_RADIUS_METERS;
        double h = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude);
        double lng = Math.toRadians(from.longitude);
        double lat2 = Math.asin(Math.sin(lat) * Math.cos(d) + Math.cos(lat) * Math.sin(d) * Math.cos(h));
        double lng2 = lng + Math.atan2(Math.sin(h) * Math.sin(d) * Math.cos(lat), Math.cos(d) - Math.sin(lat) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}

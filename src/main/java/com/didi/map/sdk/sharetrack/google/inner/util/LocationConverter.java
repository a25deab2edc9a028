/*
 * Builds a MapLocation, returned as a GpsLocation, from either a route-guidance GPS point or a
 * DIDILocation by copying fields one by one. The two paths fill different fields: only the route
 * path sets source and localTime, and only the DIDILocation path sets altitude.
 */
package com.didi.map.sdk.sharetrack.google.inner.util;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.MapLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

public class LocationConverter {
    /**
     * The argument and its point must be non-null, since both are read without a check.
     */
    public static GpsLocation fromRouteGpsPoint(RouteGuidanceGPSPoint routeGuidanceGPSPoint) {
        MapLocation location = new MapLocation();
        // Coordinates arrive as integers scaled by one million, so 39908123 becomes 39.908123.
        location.latitude = routeGuidanceGPSPoint.point.getLatitudeE6() / 1000000.0d;
        location.longitude = routeGuidanceGPSPoint.point.getLongitudeE6() / 1000000.0d;
        location.accuracy = routeGuidanceGPSPoint.accuracy;
        location.bearing = routeGuidanceGPSPoint.heading;
        location.speed = routeGuidanceGPSPoint.velocity;
        location.time = routeGuidanceGPSPoint.timestamp;
        location.provider = "match";
        location.source = routeGuidanceGPSPoint.source;
        // localTime is the wall-clock time of this conversion, not of the fix.
        location.localTime = System.currentTimeMillis();
        location.phoneTimeSec = routeGuidanceGPSPoint.phoneTimeSec;
        return location;
    }

    public static GpsLocation fromDidiLocation(DIDILocation didiLocation) {
        if (didiLocation == null) {
            return null;
        }
        MapLocation location = new MapLocation();
        location.provider = didiLocation.getProvider();
        location.time = didiLocation.getTime();
        // The cast truncates toward zero, so an accuracy of 12.8 becomes 12.
        location.accuracy = (int) didiLocation.getAccuracy();
        location.bearing = didiLocation.getBearing();
        location.altitude = didiLocation.getAltitude();
        location.latitude = didiLocation.getLatitude();
        location.longitude = didiLocation.getLongitude();
        location.speed = didiLocation.getSpeed();
        // Integer division drops the remainder, so 1500 becomes 1.
        location.phoneTimeSec = didiLocation.getLocalTime() / 1000L;
        return location;
    }
}

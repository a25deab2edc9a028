/*
 * Stand-in for the navigation library's guidance point (com.map.sdk.nav.libc.common), outside code
 * that no registry serves: a matched position on a route.
 */
package com.map.sdk.nav.libc.common;

public class RouteGuidanceGPSPoint {
    public GeoPoint point;
    /** The route segment it is bound to, -1 when none, and the metres along that segment. */
    public int segmentIndex = -1;
    public int shapeOffSet;
    public int accuracy;
    public float heading;
    public float velocity;
    public long timestamp;
    public int source;
    public long phoneTimeSec;
    public int matchedStatus;
    /** The point as the matcher first placed it, before any adjustment. */
    public RouteGuidanceGPSPoint originMatchPoint;

    public RouteGuidanceGPSPoint copy() {
        RouteGuidanceGPSPoint copy = new RouteGuidanceGPSPoint();
        copy.point = point;
        copy.segmentIndex = segmentIndex;
        copy.shapeOffSet = shapeOffSet;
        copy.accuracy = accuracy;
        copy.heading = heading;
        copy.velocity = velocity;
        copy.timestamp = timestamp;
        copy.source = source;
        copy.phoneTimeSec = phoneTimeSec;
        copy.matchedStatus = matchedStatus;
        copy.originMatchPoint = originMatchPoint;
        return copy;
    }
}

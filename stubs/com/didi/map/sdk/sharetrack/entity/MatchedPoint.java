/*
 * Stand-in for the share-track SDK's matched point (com.didi.map.sdk.sharetrack.entity), outside
 * code that no registry serves: the car's position as matched onto the route, the fix it came from
 * and the index of the route segment it lies on (-1 when off the route).
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.LatLng;

public class MatchedPoint {
    public LatLng point;
    public GpsLocation gpsLocation;
    public int segmentIndex = -1;

    public LatLng getPoint() {
        return point;
    }

    public GpsLocation getGpsLocation() {
        return gpsLocation;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }
}

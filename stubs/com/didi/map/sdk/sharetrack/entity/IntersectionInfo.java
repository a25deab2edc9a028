/*
 * Stand-in for the share-track SDK's intersection info (com.didi.map.sdk.sharetrack.entity),
 * outside code that no registry serves: the next intersection on the route, as the navigator
 * reports it, and the turn after it.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class IntersectionInfo {
    public int trafficEvent;
    public int roadNetType;
    public int leftDistance;
    public String nextRoadName;
    public LatLng intersectionPoint;
    public boolean arriving;
    public boolean approachingDestination;
    public int nextNextTurnType;

    public int nextNextTurnType() {
        return nextNextTurnType;
    }

    public int getTrafficEvent() {
        return trafficEvent;
    }

    public int getRoadNetType() {
        return roadNetType;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public LatLng getIntersectionPoint() {
        return intersectionPoint;
    }

    public boolean isArriving() {
        return arriving;
    }

    public boolean isApproachingDestination() {
        return approachingDestination;
    }
}

package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the share-track library (outside code that no registry serves): how near the driver is to the pickup. */
public class DriverTrackInfo {
    /** Distance left along the route, in metres; -1 while unknown. */
    public int eda = -1;
    public int lastEda = -1;
    /** Straight-line distance, in metres. */
    public int distance;
    /** Fixes counted near the pickup. */
    public int count;
    public boolean isArrived;
    public boolean canTrigger = true;
    /** The route left to the pickup. */
    public List<LatLng> routePoints;
    /** How the street view was opened, what it shows, on which side of the road, and whether the point was corrected. */
    public int openType;
    public int type;
    public int directionType;
    public int correct;

    @Override
    public String toString() {
        return "DriverTrackInfo{eda=" + eda + ", lastEda=" + lastEda + ", distance=" + distance + ", count=" + count
                + ", isArrived=" + isArrived + ", canTrigger=" + canTrigger + "}";
    }
}

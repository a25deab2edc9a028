/*
 * Stand-in for the share-track SDK's route segment (com.didi.map.sdk.sharetrack.entity), outside
 * code that no registry serves: one segment of a planned route, handed to the arrow drawers.
 */
package com.didi.map.sdk.sharetrack.entity;

public class RouteSegment2 {
    /** The index of the route point where the segment ends, its guidance text and turn. */
    private int segmentId;
    private String segmentText;
    private int turnType;

    public int getSegmentId() {
        return segmentId;
    }

    public String getSegmentText() {
        return segmentText;
    }

    public int getTurnType() {
        return turnType;
    }
}

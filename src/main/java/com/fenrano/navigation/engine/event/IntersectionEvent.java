/*
 * Immutable snapshot of the next intersection, built once through a ten-argument constructor and
 * then only read through getters. The argument order matters because seven ints come first and are
 * easy to swap: updateType, intersection, nextIntersection, index, leftDistance, actionLength and
 * connectLength, followed by the target position and the two road names. toString reports only the
 * intersection code, index, left distance and road name.
 */
package com.fenrano.navigation.engine.event;

import com.didi.common.map.model.LatLng;

/**
 * The next intersection: its action code, where it is on the route (index, target position),
 * the distance left to it, the length of the turn and of the road joining it to the next one, and
 * the road names.
 */
public class IntersectionEvent extends NaviEvent {
    private final int updateType;
    /**
     * The action code of this intersection; nextIntersection beside it carries the same kind of
     * code for the one after it.
     */
    private final int intersection;
    private final int nextIntersection;
    private final int index;
    private final int leftDistance;
    private final int actionLength;
    private final int connectLength;
    private final LatLng targetPos;
    private final String roadName;
    private final String nextRoadName;

    /**
     * Every parameter is stored as given with no check, so null road names or a null position
     * reach the getters unchanged.
     */
    public IntersectionEvent(int updateType, int intersection, int nextIntersection, int index, int leftDistance,
                             int actionLength, int connectLength, LatLng targetPos, String roadName, String nextRoadName) {
        this.updateType = updateType;
        this.intersection = intersection;
        this.nextIntersection = nextIntersection;
        this.index = index;
        this.leftDistance = leftDistance;
        this.actionLength = actionLength;
        this.connectLength = connectLength;
        this.targetPos = targetPos;
        this.roadName = roadName;
        this.nextRoadName = nextRoadName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getIntersection() {
        return intersection;
    }

    public int getNextIntersection() {
        return nextIntersection;
    }

    public int getIndex() {
        return index;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public int getActionLength() {
        return actionLength;
    }

    public int getConnectLength() {
        return connectLength;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    @Override
    public String toString() {
        return "IntersectionEvent{intersection=" + intersection + ", index=" + index + ", leftDistance=" + leftDistance
                + ", roadName='" + roadName + "'}";
    }
}

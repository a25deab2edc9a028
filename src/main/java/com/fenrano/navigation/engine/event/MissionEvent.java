/*
 * Event for one traffic event on a route. The route id, mission id, type, display mode and
 * position are fixed at construction. The distance and the source flag stay writable, so a later
 * stage can update them on the same object. missionFrom is not a constructor argument, so it holds
 * 0 until setMissionFrom is called.
 */
package com.fenrano.navigation.engine.event;

import com.didi.common.map.model.LatLng;

import java.math.BigInteger;

/**
 * A traffic event on the route (accident, congestion, danger): display 2 shows its icon, 3 its
 * bubble, 1 removes both, 4 only tells the distance to it.
 */
public class MissionEvent extends NaviEvent {
    private final BigInteger routeId;
    private final long missionId;
    private final int missionType;
    private final int missionDisplay;
    private final LatLng missionPos;
    private int missionDistance;
    private int missionFrom;

    public MissionEvent(BigInteger routeId, long missionId, int missionType, int missionDisplay, LatLng missionPos, int missionDistance) {
        this.routeId = routeId;
        this.missionId = missionId;
        this.missionType = missionType;
        this.missionDisplay = missionDisplay;
        this.missionPos = missionPos;
        this.missionDistance = missionDistance;
    }

    public BigInteger getRouteId() {
        return routeId;
    }

    public long getMissionId() {
        return missionId;
    }

    public int getMissionType() {
        return missionType;
    }

    public int getMissionDisplay() {
        return missionDisplay;
    }

    public LatLng getMissionPos() {
        return missionPos;
    }

    public int getMissionDistance() {
        return missionDistance;
    }

    /**
     * Overwrites the distance given at construction; readers see whichever value was written last.
     */
    public void setMissionDistance(int missionDistance) {
        this.missionDistance = missionDistance;
    }

    /** 1 when the driver opened it from its bubble. */
    public int getMissionFrom() {
        return missionFrom;
    }

    public void setMissionFrom(int missionFrom) {
        this.missionFrom = missionFrom;
    }

    @Override
    public String toString() {
        return "MissionEvent{id=" + missionId + ", type=" + missionType + ", display=" + missionDisplay
                + ", distance=" + missionDistance + '}';
    }
}

package com.fenrano.navigation.engine.event;

import com.fenrano.navigation.base.location.INaviLocation;

import java.math.BigInteger;

/**
 * A location matched onto a route: the route, the index of the route segment it sits on (-1 when
 * it could not be matched), how far into that segment, and the matched location.
 */
public class MatchLocationEvent extends NaviEvent {
    private final BigInteger routeId;
    private final int matchIndex;
    private final float shapeOffset;
    private final INaviLocation location;

    public MatchLocationEvent(BigInteger routeId, int matchIndex, float shapeOffset, INaviLocation location) {
        this.routeId = routeId;
        this.matchIndex = matchIndex;
        this.shapeOffset = shapeOffset;
        this.location = location;
    }

    public BigInteger getRouteId() {
        return routeId;
    }

    public int getMatchIndex() {
        return matchIndex;
    }

    public float getShapeOffset() {
        return shapeOffset;
    }

    public INaviLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "MatchLocationEvent{routeId=" + routeId + ", matchIndex=" + matchIndex + ", location=" + location + '}';
    }
}

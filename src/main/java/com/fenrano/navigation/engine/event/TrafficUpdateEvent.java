package com.fenrano.navigation.engine.event;

import java.math.BigInteger;
import java.util.List;

/**
 * New traffic for a route: triples of (traffic status, first point index, last point index).
 */
public class TrafficUpdateEvent extends NaviEvent {
    private final BigInteger routeId;
    private final List<Integer> trafficIndex;

    public TrafficUpdateEvent(BigInteger routeId, List<Integer> trafficIndex) {
        this.routeId = routeId;
        this.trafficIndex = trafficIndex;
    }

    public BigInteger getRouteId() {
        return routeId;
    }

    public List<Integer> getTrafficIndex() {
        return trafficIndex;
    }
}

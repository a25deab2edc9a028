/*
 * Abstraction over a map-matching engine: setRoutePoints loads the route, and matchResult takes a
 * RouteGuidanceGPSPoint with a DMKMatchResult and returns a RouteGuidanceGPSPoint. Implementors
 * must supply only five methods; the rest default to doing nothing or to returning -1, 0 or null,
 * so callers must handle those values.
 */
package com.didi.map.sdk.nav.inertia;

import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.DMKGPSPoint;
import com.map.sdk.nav.libc.common.DMKMapMatchABConfig;
import com.map.sdk.nav.libc.common.DMKMapMatchConfig;
import com.map.sdk.nav.libc.common.DMKMatchResult;
import com.map.sdk.nav.libc.common.DMKMockConfig;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;

public interface MapMatcher {
    void setRoutePoints(GeoPoint[] points);

    RouteGuidanceGPSPoint matchResult(RouteGuidanceGPSPoint gps, DMKMatchResult result);

    void destroy();

    int currentYawType();

    boolean isOutWay();

    /**
     * Returns -1 unless overridden, so callers must treat a negative result as no distance.
     */
    default int distanceLeft(RouteGuidanceGPSPoint carPoint) {
        return -1;
    }

    default void setOrderInfo(String orderId, int orderPhase) {

    }

    default RouteGuidanceGPSPoint findClosetPointToRoute(DMKGPSPoint point, boolean isAdjust) {
        return null;
    }

    default DMKGPSPoint getCurGPSPoint(){
        return null;
    }

    default void setMapMatchConfig(DMKMapMatchConfig dmkMapMatchConfig){}

    default void setMapMatchJumpPointConfig(DMKMapMatchABConfig dmkMapMatchJumpPointConfig){}

    /**
     * Output goes into the caller's list, since nothing is returned; the default leaves the list
     * unchanged.
     */
    default void getEventPointList(ArrayList<DMKEventPoint> dmkEventPointList){}

    default int getEventPointSize(){
        return 0;
    }

    default void clear(){}
    default void setMockConfig(DMKMockConfig dmkMockConfig) {}
}

/*
 * Stand-in for the share-track navigation engine (com.didi.map.sdk.sharetrack.external), an engine
 * that is not rebuilt: it keeps the map, the order's points and whether it tracks; it searches no
 * route, so it raises no route events.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.map.sdk.sharetrack.common.NavigatorType;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;

import java.util.ArrayList;
import java.util.List;

public class ShareTrackNavigatorImpl implements ShareTrackNavigator {
    private DidiMap2 map;
    private List<RoutePoint> orderPoints;
    private boolean tracking;

    @Override
    public void init(Context context, NavigatorType tag) {
    }

    @Override
    public void setDiDiMap(DidiMap2 map) {
        this.map = map;
    }

    @Override
    public DidiMap2 getDiDiMap() {
        return map;
    }

    @Override
    public void setOrderPoints(List<RoutePoint> routes) {
        orderPoints = routes;
    }

    @Override
    public List<RoutePoint> getRoutePoints() {
        return orderPoints == null ? new ArrayList<>() : orderPoints;
    }

    @Override
    public void startTracking() {
        tracking = true;
    }

    @Override
    public void stopTracking() {
        tracking = false;
    }

    @Override
    public boolean isNavigating() {
        return tracking;
    }
}

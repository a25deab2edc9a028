package com.fenrano.navigation.api.route;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.IPassPoint;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.base.route.RouteWithName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A planned route with what drawing and guidance need: start and end, traffic, road names,
 * traffic lights, pass points, and the time and distance left from each point.
 */
public interface IRouteEx extends IRoute {
    INaviLatLng getStart();

    INaviLatLng getEnd();

    /** Triples of (traffic status, first point index, last point index). */
    List<Integer> getRouteTrafficIndex();

    ArrayList<LatLng> getTrafficInsertPoint();

    List<RouteWithName> getRoadnames();

    Collection<RouteWithName> getFishboneRoadnames();

    List<LatLng> getLights();

    List<IPassPoint> getRoutePassPoints();

    int getRemainTime(int pathIndex);

    int getRemainDistance(int pathIndex);

    void updateEta(int index, int eta);

    void updateEda(int index, int eda);
}

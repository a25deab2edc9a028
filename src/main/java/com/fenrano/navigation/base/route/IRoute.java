package com.fenrano.navigation.base.route;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DistanceUtil;
import com.fenrano.navigation.base.location.IPassPoint;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

/**
 * A planned route: its id and its points; its length, time and pass points where the route
 * service gave them.
 */
public interface IRoute {
    BigInteger getRouteId();

    List<LatLng> getRoutePoints();

    /** The route's length in metres: by default the length of its points. */
    default int getDistance() {
        return (int) Math.round(DistanceUtil.getPolylineDistance(getRoutePoints()));
    }

    /** The route's time in seconds; 0 where the route service gave none. */
    default int getTime() {
        return 0;
    }

    default List<IPassPoint> getRoutePassPoints() {
        return Collections.emptyList();
    }

    /** Which side of the route the pickup point lies on (1, 2 or 3, as the route service tells); 0 where it gave none. */
    default int getPickUpPosToRoute() {
        return 0;
    }
}

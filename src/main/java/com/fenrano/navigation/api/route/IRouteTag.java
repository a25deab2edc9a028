package com.fenrano.navigation.api.route;

import com.didi.common.map.model.LatLng;

/**
 * A key and value that the route planner puts on a position of the route.
 */
public interface IRouteTag {
    String getKey();

    String getValue();

    LatLng getPosition();
}

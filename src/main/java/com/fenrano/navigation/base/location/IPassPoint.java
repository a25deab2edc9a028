package com.fenrano.navigation.base.location;

import com.didi.common.map.model.LatLng;

/**
 * A pass point on a planned route: its number among the pass points, the index of the route
 * point it sits on, and its position.
 */
public interface IPassPoint {
    int getPointIndex();

    int getCoorIndex();

    LatLng getLatLng();
}

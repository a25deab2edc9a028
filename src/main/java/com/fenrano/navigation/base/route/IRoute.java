package com.fenrano.navigation.base.route;

import com.didi.common.map.model.LatLng;

import java.math.BigInteger;
import java.util.List;

/**
 * A planned route: its id and its points.
 */
public interface IRoute {
    BigInteger getRouteId();

    List<LatLng> getRoutePoints();
}

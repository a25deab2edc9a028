package com.fenrano.navigation.api.route;

/**
 * A tunnel point of a route, in degrees times a million, with the route index it starts at, where
 * it ends and the speed to assume inside.
 */
public interface ITunnelGeoPoint {
    int getLat();

    int getLng();

    int getEnd();

    int getIndex();

    int getDefaultSpeed();
}

package com.didi.map.sdk.nav.car.driver;

/**
 * The guidance that the car navigator drives by: the index of the route point at the next
 * intersection and the distance left to it, in metres.
 */
public class DriverInfo {
    private int routeIndex = -1;
    private float distanceToTurn;

    public void update(int routeIndex, float distanceToTurn) {
        this.routeIndex = routeIndex;
        this.distanceToTurn = distanceToTurn;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public float getDistanceToTurn() {
        return distanceToTurn;
    }
}

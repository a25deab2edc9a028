package com.didi.map.sdk.nav.car.driver;

/**
 * The guidance that the car navigator drives by: the index of the route point at the next
 * intersection and the distance left to it, in metres.
 */
public class DriverInfo {
    private int routeIndex = -1;
    private float distanceToTurn;
    /** The speed (m/s), the distance left to the end (m) and whether the car is on the route. */
    private float speed;
    private float distanceToEnd;
    private boolean onRoute = true;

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

    public float getSpeed() {
        return speed;
    }

    public float getDistanceToEnd() {
        return distanceToEnd;
    }

    public boolean isOnRoute() {
        return onRoute;
    }
}

/*
 * Contract for a route display that takes order, driver, pick-up and destination positions, route
 * points and styling, reports through a NavListener, and is driven by start, stop and clear.
 */
package com.didi.map.sdk.sharetrack.external.listener;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;

import java.util.List;

public interface RouteListener {
    Empty EMPTY = Empty.INSTANCE;

    void clear();

    void setBubbleVisible(boolean visible);

    void setColor(int color);

    void setDestination(LatLng destination);

    void setDistance(int meter);

    void setDriverLocation(LatLng driverLocation);

    void setListener(NavListener listener);

    void setMarker(com.didi.common.map.model.f marker);

    void setNightMode(boolean enable);

    void setOrder(OrderInfo order);

    void setPickUp(LatLng pickUp);

    void setRoutePoints(List<RoutePoint> routePoints);

    void setStatus(int status);

    void setTitle(String title);

    void start();

    void stop();

    /**
     * Singleton with a private constructor, reachable only as EMPTY. It does not implement
     * RouteListener, so it cannot be passed where a listener is expected.
     */
    public static final class Empty {
        static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

}

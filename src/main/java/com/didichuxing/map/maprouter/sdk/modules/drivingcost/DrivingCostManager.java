/*
 * One shared instance keeps the count, and every method is synchronized so position updates and
 * the report do not interleave. The expected order is setRouteKey, onRouteSearch to reset,
 * updateCarPosition for each matched position, and updateRemainDistance as the distance left
 * changes. The route key survives a reset, so it must be set again for a new route.
 */
package com.didichuxing.map.maprouter.sdk.modules.drivingcost;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The driving cost of one route: the metres the car has driven on it, from the matched car
 * positions. A route search starts a new count; the cost is reported once, when the distance left
 * first falls to the toggle's eda (ApolloUtils.drivingCostEda).
 */
public class DrivingCostManager {
    private static final DrivingCostManager INSTANCE = new DrivingCostManager();

    private String routeKey = "";
    private LatLng lastPosition;
    private double drivenMeters;
    private boolean reported;

    public static DrivingCostManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRouteKey(String routeKey) {
        // A null key is stored as an empty string, so the report never carries null.
        this.routeKey = routeKey == null ? "" : routeKey;
    }

    /**
     * Clears the distance and the previous position but keeps routeKey; clearing reported lets the
     * new route report once.
     */
    public synchronized void onRouteSearch() {
        lastPosition = null;
        drivenMeters = 0;
        reported = false;
    }

    public synchronized void updateCarPosition(double latitude, double longitude) {
        LatLng position = new LatLng(latitude, longitude);
        // The first position after a reset only becomes the anchor, so three positions about 10 m
        // apart count 20 m, not 30 m.
        if (lastPosition != null) {
            drivenMeters += distanceMeters(lastPosition, position);
        }
        lastPosition = position;
    }

    public synchronized void updateRemainDistance(int remainMeters, Context context) {
        // For example, with an eda of 500, a remaining 800 returns here, 450 reports, and a later
        // 300 returns because reported is already set.
        if (!ApolloUtils.drivingCostEnabled || reported || remainMeters > ApolloUtils.drivingCostEda) {
            return;
        }
        // Set before tracking, so even if tracking throws, this route search does not report a
        // second time.
        reported = true;
        Map<String, Object> extras = new HashMap<>();
        extras.put("route_key", routeKey);
        extras.put("driven_dist", (int) Math.round(drivenMeters));
        extras.put("remain_dist", remainMeters);
        new EventTracker(null, null).setExtras(extras).trackEvent("map_d_driving_cost");
        RouterUtils.logDebugFormat("DrivingCost", "route %s driven %d", routeKey, (int) Math.round(drivenMeters));
    }

    /**
     * Great-circle distance using a mean Earth radius of 6371 km; the min(1, ...) keeps asin
     * inside its domain when rounding pushes the value just past 1.
     */
    private static double distanceMeters(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}

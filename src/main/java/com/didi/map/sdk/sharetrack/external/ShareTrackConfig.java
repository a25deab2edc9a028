package com.didi.map.sdk.sharetrack.external;

import com.didi.map.global.component.driveromega.OmegaTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app navigation's route preferences: the route token that the order's route was planned
 * with (the navigator follows that route while it is set), tolls avoided, shortest route first.
 * Nothing in this build sets them, so routes are asked for by destination with no preference.
 */
public final class ShareTrackConfig {
    private static final ShareTrackConfig INSTANCE = new ShareTrackConfig();

    private String routeToken;
    private boolean avoidTolls;
    private boolean shortestRoute;

    public static ShareTrackConfig getInstance() {
        return INSTANCE;
    }

    public String getRouteToken() {
        return routeToken;
    }

    public boolean isAvoidTolls() {
        return avoidTolls;
    }

    public boolean isShortestRoute() {
        return shortestRoute;
    }

    /** Tells the analytics which route preference a route request applied. */
    public void reportRoutePreference(String preference) {
        Map<String, Object> params = new HashMap<>();
        params.put("preference", preference);
        OmegaTracker.trackEvent("map_nav_route_preference", params);
    }
}

package com.didi.map;

import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * Stand-in for the map SDK's toggles (outside code that no registry serves): read from the toggle
 * SDK.
 */
public final class MapApolloHawaii {
    private MapApolloHawaii() {
    }

    /** Whether route bubbles (route names, congestion, other routes) may show. */
    public static boolean canShowRouteBubbles() {
        return ApolloSdk.getToggle("hawaii_route_bubbles").allow();
    }
}

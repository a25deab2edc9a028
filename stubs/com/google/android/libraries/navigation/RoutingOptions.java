/*
 * Stand-in for the Google Navigation SDK's routing options, which no registry serves: what a route
 * avoids and which one is preferred.
 */
package com.google.android.libraries.navigation;

public final class RoutingOptions {
    private boolean avoidHighways;
    private boolean avoidTolls;
    private int routingStrategy;

    public RoutingOptions avoidHighways(boolean avoid) {
        avoidHighways = avoid;
        return this;
    }

    public RoutingOptions avoidTolls(boolean avoid) {
        avoidTolls = avoid;
        return this;
    }

    public RoutingOptions routingStrategy(int strategy) {
        routingStrategy = strategy;
        return this;
    }
}

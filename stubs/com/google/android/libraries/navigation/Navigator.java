/*
 * Stand-in for the Google Navigation SDK's Navigator, which no registry serves: the turn-by-turn
 * engine that routes to a destination and tells its listeners. Nothing here implements it
 * (NavigationApi hands out no navigator).
 */
package com.google.android.libraries.navigation;

import java.util.List;

public interface Navigator {

    enum RouteStatus {
        OK, NO_ROUTE_FOUND, NETWORK_ERROR, QUOTA_CHECK_FAILED, ROUTE_CANCELED, LOCATION_DISABLED,
        LOCATION_UNKNOWN, WAYPOINT_ERROR
    }

    interface ArrivalListener {
        /**
         * The arrival event is typed as Object in this stub, unlike the Navigation SDK, whose
         * listener receives an ArrivalEvent.
         */
        void onArrival(Object arrivalEvent);
    }

    interface RouteChangedListener {
        void onRouteChanged();
    }

    interface RemainingTimeOrDistanceChangedListener {
        void onRemainingTimeOrDistanceChanged();
    }

    interface Simulator {
        void simulateLocationsAlongExistingRoute(SimulationOptions options);

        void unsetUserLocation();
    }

    void setAudioGuidance(int guidance);

    Simulator getSimulator();

    ListenableResultFuture<RouteStatus> setDestination(Waypoint destination, RoutingOptions options);

    ListenableResultFuture<RouteStatus> setDestinations(List<Waypoint> destinations, String routeToken);

    void startGuidance();

    void stopGuidance();

    boolean isGuidanceRunning();

    void clearDestinations();

    void setArrivalListener(ArrivalListener listener);

    void setRouteChangedListener(RouteChangedListener listener);

    void setRemainingTimeOrDistanceChangedListener(int timeChangeThresholdSeconds, int distanceChangeThresholdMeters,
                                                   RemainingTimeOrDistanceChangedListener listener);

    void clearRemainingTimeOrDistanceChangedListener();

    void cleanup();

    TimeAndDistance getCurrentTimeAndDistance();

    List<RouteSegment> getRouteSegments();

    List<TimeAndDistance> getTimeAndDistanceList();
}

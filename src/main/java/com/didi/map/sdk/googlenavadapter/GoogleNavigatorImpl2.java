/*
 * Adapts the Google Navigation SDK to the share-track controller interface. start() obtains a
 * Navigator asynchronously. requestRoute() then sets a destination from a route token, a place id
 * or coordinates, and handleRouteStatus() turns the result into an integer code for the display
 * callback, retrying once without the token or without the place id. On success it registers
 * road-snapped location, route-change and remaining time/distance listeners that push car
 * positions and ETA changes to the ShareTrackDisplay. stop() tears this down and nulls the
 * navigator, while OrderNavigationReporter receives pickup, drop-off and failure reports along the
 * way. start() does nothing without an activity and keeps the navigator only if a callback is set,
 * so setActivity and setNavDelegateCallback must come first.
 */
package com.didi.map.sdk.googlenavadapter;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.map.sdk.googlenavadapter.convert.RouteConverter;
import com.didi.map.sdk.sharetrack.a.PointAdjuster;
import com.didi.map.sdk.sharetrack.a.ShareTrackDisplay;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.ShareTrackConfig;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didi.map.sdk.utils.MapUtils;
import com.google.android.libraries.navigation.ListenableResultFuture;
import com.google.android.libraries.navigation.LocationEvent;
import com.google.android.libraries.navigation.NavigationApi;
import com.google.android.libraries.navigation.Navigator;
import com.google.android.libraries.navigation.RoadSnappedLocationProvider;
import com.google.android.libraries.navigation.RoutingOptions;
import com.google.android.libraries.navigation.SimulationOptions;
import com.google.android.libraries.navigation.TimeAndDistance;
import com.google.android.libraries.navigation.Waypoint;

import java.util.ArrayList;
import java.util.List;

public class GoogleNavigatorImpl2 implements NavigatorAdapter {
    private Activity activity;
    private ShareTrackDisplay navCallback;

    /**
     * Destination coordinates stay 0,0 until setDestination receives a non-null point, and they
     * are the fallback whenever placeId is empty or rejected.
     */
    private double destLatitude;
    private double destLongitude;
    /**
     * Preferred over the coordinates when non-empty; cleared to null when the SDK rejects it, so
     * later requests use coordinates.
     */
    private String placeId;
    /**
     * Assigned only in onNavigatorReady and nulled in stop(); most methods treat null as not
     * navigating and return early or -1.
     */
    private Navigator navigator;
    /**
     * Registered by registerListeners; any previous provider is stopped before a new one is
     * requested.
     */
    private RoadSnappedLocationProvider roadSnappedProvider;
    private Waypoint waypoint;
    /**
     * Latest snapshot from onRemainingTimeChanged; it is null until the first change, which makes
     * the remaining-time getters return -1.
     */
    private TimeAndDistance timeAndDistance;
    /**
     * Previous road-snapped fix, reset on every route request so the first fix after a request is
     * stored but not reported.
     */
    private LocationEvent lastLocation;

    /**
     * Set by setRouteIndex; only the value 1 changes routing, and only on the route-option branch
     * of buildRoutingOptions.
     */
    private int routeOption;
    /**
     * Records whether the request in flight used the route token; this decides whether
     * NO_ROUTE_FOUND retries without it.
     */
    private boolean usingToken;

    /**
     * Default true, but overwritten from app settings in start() and by setNavMode; applied only
     * when a route is found.
     */
    private boolean audioGuidance = true;
    /**
     * When true, a found route is driven by the simulator at five times speed, and stop() unsets
     * the simulated location.
     */
    private boolean simulateRoute = false;
    /**
     * Read only on the non-route-option branch of buildRoutingOptions.
     */
    private boolean avoidHighways = false;
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        // Order info is held by the shared reporter singleton, so it applies to every later pickup
        // and failure report.
        OrderNavigationReporter.getInstance().setOrderInfo(orderInfo);
    }

    @Override
    public void setNavDelegateCallback(ShareTrackDisplay callback) {
        navCallback = callback;
    }

    @Override
    public void setDestination(LatLng addressLatlng) {
        // A null point leaves any previous destination in place.
        if (addressLatlng == null) {
            return;
        }
        destLatitude = addressLatlng.latitude;
        destLongitude = addressLatlng.longitude;


    }


    @Override
    public void setNavEndName(String endName) {

    }

    @Override
    public void setNavMode(boolean isForceVoice) {
        // Stored before the navigator check so the preference still applies to the next found
        // route when no navigator exists yet.
        audioGuidance = isForceVoice;
        if (navigator == null) {
            return;
        }
        // A failure inside the SDK call only prints the trace and does not reach the caller.
        try {
            if (isForceVoice) {
                navigator.setAudioGuidance(4);
            } else {
                navigator.setAudioGuidance(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        if (activity == null) {
            ShareTrackLogger.log("GoogleNavigator", "mActivity is null, will return");
            return;
        }

        // The app-wide voice setting overrides whatever setNavMode stored before start().
        AppSettings setting = MapSettingManager.getAppSettings(activity.getApplicationContext());
        if (setting != null) {
            audioGuidance = setting.isNavVoiceEnabled();
        }
        // The reporter needs the Application to obtain its transaction recorder before the pickup
        // report that follows a found route.
        OrderNavigationReporter.getInstance().init(activity.getApplication());

        // The navigator arrives asynchronously; the listener either starts routing or reports a
        // mapped error code.
        NavigationApi.getNavigator(activity, new NavigationApi.NavigatorListener() {
            @Override
            public void onNavigatorReady(Navigator navigator) {
                // Without a callback the navigator is not kept, so no route is requested and
                // stop() later finds navigator null.
                if (navCallback != null) {
                    GoogleNavigatorImpl2.this.navigator = navigator;
                    // Code 100 is sent when the navigator is ready, before the route request
                    // starts.
                    navCallback.onGoogleInnerCode(100);
                    startNav();
                } else {
                    ShareTrackLogger.log("GoogleNavigator", "listener is null, do nothing");
                }
            }

            @Override
            public void onError(@NavigationApi.ErrorCode int errorCode) {
                // SDK error codes 1 to 4 become 101 to 104, and any other value becomes 0. For
                // example, errorCode 3 is reported as 103 to both the failure tracker and the
                // callback.
                switch (errorCode) {
                    case 1:
                        errorCode = 101;
                        break;
                    case 2:
                        errorCode = 102;
                        break;
                    case 3:
                        errorCode = 103;
                        break;
                    case 4:
                        errorCode = 104;
                        break;
                    default:
                        errorCode = 0;
                        break;
                }
                OrderNavigationReporter.getInstance().trackNavFailure(errorCode);
                if (navCallback != null) {
                    navCallback.onGoogleInnerCode(errorCode);
                }
            }
        });
    }

    @Override
    public void startNav() {
        // Always tries the route token first; handleRouteStatus falls back to plain routing
        // options on NO_ROUTE_FOUND.
        requestRoute(true);
    }

    private void requestRoute(boolean useToken) {
        // Clearing the last fix means the first location after each request only seeds
        // lastLocation and is not reported.
        lastLocation = null;
        if (navigator == null) {
            return;
        }

        // Coordinates are the default; a non-empty place id replaces them unless the SDK rejects
        // its format, which clears placeId and restores the coordinates.
        Waypoint destinationWp = Waypoint.fromLatLng(destLatitude, destLongitude, null);
        if (!TextUtils.isEmpty(placeId)) {
            try {
                destinationWp = Waypoint.fromPlaceId(placeId, null);
            } catch (Waypoint.UnsupportedPlaceIdException e) {
                placeId = null;
                destinationWp = Waypoint.fromLatLng(destLatitude, destLongitude, null);
            }
        }
        waypoint = destinationWp;
        // The token is read on every request, so each retry sees the current configured token.
        String routeToken = ShareTrackConfig.getInstance().getRouteToken();

        ListenableResultFuture<Navigator.RouteStatus> pendingRoute;
        // The token path passes a one-item destination list and skips buildRoutingOptions, so
        // avoid-highway, toll and strategy preferences apply only on the other path.
        if (useToken && !TextUtils.isEmpty(routeToken)) {
            ShareTrackLogger.log("GoogleNavigator", "startGoogleNav2 with token " + routeToken);
            List<Waypoint> destList = new ArrayList<>();
            destList.add(waypoint);
            pendingRoute = navigator.setDestinations(destList, routeToken);
            usingToken = true;
        } else {
            pendingRoute =
                    navigator.setDestination(waypoint, buildRoutingOptions());
            usingToken = false;
        }

        // Every outcome of the request ends in handleRouteStatus, which may issue a retry.
        pendingRoute.setOnResultListener(new ListenableResultFuture.OnResultListener<Navigator.RouteStatus>() {
            @Override
            public void onResult(Navigator.RouteStatus routeStatus) {
                handleRouteStatus(routeStatus);
            }
        });
    }

    private void handleRouteStatus(Navigator.RouteStatus routeStatus) {
        // A result that arrives after stop() has nulled the navigator is ignored, with no report
        // and no callback.
        if (null == navigator) {
            return;
        }
        int errno = 0;
        // Each status maps to a code for the callback: 200 for OK, 201 to 207 for the listed
        // failures in order, and 0 for anything else. For example, NETWORK_ERROR gives 202, which
        // is tracked as a failure and then sent to the callback.
        switch (routeStatus) {
            case OK:
                try {
                    // Voice, simulation and listeners are all set before startGuidance, and each
                    // step is caught separately so one failure does not block the rest.
                    if (audioGuidance) {
                        navigator.setAudioGuidance(4);
                    } else {
                        navigator.setAudioGuidance(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    if (simulateRoute) {
                        navigator.getSimulator().simulateLocationsAlongExistingRoute(new SimulationOptions().speedMultiplier(5));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                registerListeners();

                try {
                    navigator.startGuidance();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                errno = 200;
                // The pickup report uses the waypoint actually routed to, whether it came from a
                // place id or from coordinates.
                OrderNavigationReporter.getInstance().reportPickup(waypoint);
                break;
            case NO_ROUTE_FOUND:
                // retry without the route token
                if (usingToken) {
                    requestRoute(false);
                    return;
                }
                errno = 201;
                break;
            case NETWORK_ERROR:
                errno = 202;
                break;
            case QUOTA_CHECK_FAILED:
                errno = 203;
                break;
            case ROUTE_CANCELED:
                errno = 204;
                break;
            case LOCATION_DISABLED:
                errno = 205;
                break;
            case LOCATION_UNKNOWN:
                errno = 206;
                break;
            case WAYPOINT_ERROR:
                // retry with the coordinates instead of the place id
                if (!TextUtils.isEmpty(placeId)) {
                    placeId = null;
                    requestRoute(true);
                    return;
                }
                errno = 207;
                break;
            default:
                break;
        }
        // Success (200) and route canceled (204) are not counted as failures; every other code,
        // including the default 0, is tracked before it reaches the callback.
        if (errno != 200 && errno != 204) {
            OrderNavigationReporter.getInstance().trackNavFailure(errno);
        }
        if (navCallback != null) {
            navCallback.onGoogleInnerCode(errno);
        }
    }

    private RoutingOptions buildRoutingOptions() {
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("Routing options = ");
        RoutingOptions options = new RoutingOptions();
        // The two branches are exclusive. When the route-option feature and its config flag are
        // both on, only routeOption 1 (avoid highways) is applied. Otherwise the avoidHighways
        // field and the config's toll and shortest-route flags apply.
        if (MapUtils.isRouteOptionEnabled() && DriverNavApolloConfig.INSTANCE.getNavRouteOptionJp()) {
            if (routeOption == 1) {
                sbLog.append("Avoid highways= true");
                options.avoidHighways(true);
            }
        } else {
            sbLog.append("Avoid highways= " + avoidHighways + " ");
            options.avoidHighways(avoidHighways);
            // Each chosen preference is also reported to the config under a label, besides being
            // set and logged.
            if (ShareTrackConfig.getInstance().isAvoidTolls()) {
                ShareTrackConfig.getInstance().reportRoutePreference("避开收费");
                options = options.avoidTolls(true);
                sbLog.append("avoidTolls= true").append(" ");
            }
            if (ShareTrackConfig.getInstance().isShortestRoute()) {
                ShareTrackConfig.getInstance().reportRoutePreference("路线最短优先");
                options = options.routingStrategy(1);
                sbLog.append("routingStrategy= SHORTER").append(" ");
            }
        }
        ShareTrackLogger.log("GoogleNavigator", sbLog.toString());
        return options;
    }

    @Override
    public void stop() {
        // The display is told to stop tracking even when no navigator was ever obtained.
        onLocationLost();
        if (navigator == null) {
            return;
        }

        // Guidance stops before destinations are cleared, and each teardown step has its own catch
        // so one failure does not skip the others.
        try {
            if (navigator.isGuidanceRunning()) {
                navigator.stopGuidance();
            }
            navigator.clearDestinations();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (simulateRoute) {
                navigator.getSimulator().unsetUserLocation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            navigator.setArrivalListener(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            navigator.setRouteChangedListener(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            navigator.clearRemainingTimeOrDistanceChangedListener();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            navigator.cleanup();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (roadSnappedProvider != null) {
                roadSnappedProvider.stopRequestingLocationUpdates();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The drop-off is reported before the navigator is released; the reporter ignores it if no
        // pickup was stored.
        OrderNavigationReporter.getInstance().reportDropoff();
        // With the navigator null, late route results and location callbacks do nothing, and the
        // getters return -1.
        navigator = null;
    }

    @Override
    public void destroy() {
        // Only drops the callback and provider references; guidance, listeners and location
        // updates are ended by stop(), not here.
        navCallback = null;
        roadSnappedProvider = null;
    }


    @Override
    public int getRemainMinutes(int baseMin) {
        // Returns -1 when not navigating or before the first time/distance update.
        if (navigator == null) {
            return -1;
        }
        if (timeAndDistance == null) {
            return -1;
        }
        // Rounds seconds to the nearest minute, with halves rounding up: 89 s gives 119/60 = 1,
        // and 90 s gives 120/60 = 2.
        return (timeAndDistance.getSeconds() + 30) / 60;
    }

    @Override
    public int getEventStatus(int eventStatus) {
        if (navigator == null) {
            return -1;
        }
        if (timeAndDistance == null) {
            return -1;
        }
        // Returns the remaining seconds from the same snapshot, not a minute count.
        return timeAndDistance.getSeconds();
    }

    @Override
    public int getRemainMeters(int eventStatus) {
        if (navigator == null) {
            return -1;
        }
        if (timeAndDistance == null) {
            return -1;
        }
        return timeAndDistance.getMeters();
    }

    @Override
    public void setRouteIndex(int index) {
        // The new option affects only the non-token routing path, so it changes the route only
        // when no token is configured or the token request finds no route.
        routeOption = index;

        startNav();
    }

    @Override
    public void setGuideRouteLineOpt(PolylineOptions2 optionsfSecond) {

    }

    private void registerListeners() {
        // Listeners need the application context and a live navigator; without either, none are
        // registered.
        if (activity == null || activity.getApplicationContext() == null || navigator == null) {
            return;
        }

        try {
            // Stopping the old provider keeps only one location listener active when a route is
            // found again after a retry or setRouteIndex.
            if (roadSnappedProvider != null) {
                roadSnappedProvider.stopRequestingLocationUpdates();
            }
            roadSnappedProvider = NavigationApi.getRoadSnappedLocationProvider(activity.getApplication());
            if (roadSnappedProvider != null) {
                roadSnappedProvider.requestLocationUpdates(new RoadSnappedLocationProvider.LocationListener() {
                    @Override
                    public void onLocationChanged(LocationEvent locationEvent) {
                        // Each fix after the first is reported with the remaining time/distance
                        // list; once the navigator is gone, the display is told to stop tracking
                        // instead.
                        if (navigator != null) {
                            if (lastLocation != null) {
                                reportLocation(locationEvent, false);
                            }
                            lastLocation = locationEvent;
                        } else {
                            onLocationLost();
                        }
                    }

                    @Override
                    public void onRawLocationUpdate(LocationEvent locationEvent) {

                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            // A new route sends the full segment list with the last stored fix, first animated and
            // then as a plain summary.
            navigator.setRouteChangedListener(this::onRouteChanged);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            // Fires when remaining time changes by 60 seconds or remaining distance by 100 meters.
            navigator.setRemainingTimeOrDistanceChangedListener(60, 100, this::onRemainingTimeChanged);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onRouteChanged() {
        reportLocation(lastLocation, true);
        uploadRouteSummary();
    }

    private void onRemainingTimeChanged() {
        if (navigator == null) {
            ShareTrackLogger.log("GoogleNavigator", "onRemainingTimeOrDistanceChanged error: navigator is null");
            return;
        }
        // Cached for the getters; the callback only signals a change, and the display reads values
        // back through those getters.
        timeAndDistance = navigator.getCurrentTimeAndDistance();
        if (navCallback != null) {
            navCallback.onEtaEdaChanged();
        }
    }

    private void reportLocation(LocationEvent locationEvent, boolean routeChanged) {
        if (activity == null || navigator == null) {
            ShareTrackLogger.log("GoogleNavigator", "uploadData2Ora error: activity or navigator is null.");
        } else {
            try {
                // Route changes send converted segments; ordinary fixes send null segments and
                // only the remaining time/distance list.
                if (routeChanged) {
                    ShareTrackLogger.log("GoogleNavigator", "uploadData2Ora route changed");
                    if (null != navCallback) {
                        navCallback.updateCarPositionAnimated(
                                RouteConverter.convertRouteSegments(navigator.getRouteSegments()),
                                RouteConverter.convertTimeAndDistances(navigator.getTimeAndDistanceList()),
                                locationEvent.getLocation(),
                                true);
                    }
                } else {
                    if (null != navCallback) {
                        navCallback.updateCarPositionAnimated(
                                null,
                                RouteConverter.convertTimeAndDistances(navigator.getTimeAndDistanceList()),
                                locationEvent.getLocation(),
                                false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void uploadRouteSummary() {
        if (activity == null || navigator == null) {

        } else {
            try {
                if (null != navCallback) {
                    // Non-animated variant that always carries the segments and the location
                    // stored by the road-snapped listener.
                    navCallback.updateCarPosition(
                            RouteConverter.convertRouteSegments(navigator.getRouteSegments()),
                            RouteConverter.convertTimeAndDistances(navigator.getTimeAndDistanceList()),
                            lastLocation.getLocation());
                }
            } catch (Exception e) {
            }
        }
    }


    private void onLocationLost() {
        // Tracking is stopped only when both an activity and a callback are present.
        if (activity != null) {
            if (navCallback != null) {
                navCallback.stopTracking();
            }
        }

    }

    @Override
    public NavSkinLayer getNavSkin() {
        return null;
    }

    @Override
    public void setBusinessEventCallback(PointAdjuster callback) {

    }
}

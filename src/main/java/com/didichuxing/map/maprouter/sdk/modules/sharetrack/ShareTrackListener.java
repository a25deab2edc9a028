/*
 * Declares a share-track module's contract and the listener it reports to. A trip starts from a
 * MapLocation and a LatLng end, plus either a point snapshot or business waypoints, and a float
 * ratio. Setters then shape padding, zoom, camera, visibility, traffic, layers and point
 * adjustment. Getters expose the navigator, route points and remaining time and distance. The
 * nested OverlayLayer is the upward channel for navigation events: route requests, reroutes,
 * deviation, signal, arrival, voice, road and intersection info.
 */
package com.didichuxing.map.maprouter.sdk.modules.sharetrack;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapLocation;
import com.didi.common.map.element.MapElement;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.PointAdjuster;
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;

import java.util.List;

/**
 * The map router's share-track module: one trip synced with the share-track navigator (route,
 * car, camera and the remaining time and distance), as ShareTrackImpl serves it. The waypoint
 * start and the order parameters join it with the business point and config classes.
 */
public interface ShareTrackListener {

    /**
     * This start variant carries the route as a PointSnapshot, the same type that
     * updatePickupPoint takes.
     */
    void startSyncTrip(MapLocation start, LatLng end, PointSnapshot routePoints, float navConfigRatio);

    /**
     * Takes a plain LatLng start, unlike the MapLocation that both start calls take.
     */
    void updatePickupPoint(LatLng start, PointSnapshot routePoints);

    /**
     * Waypoints use the business package's RoutePoint, written fully qualified because the
     * imported RoutePoint is the share-track entity type that getRoutePoints returns.
     */
    void startSyncTripWithWaypoints(MapLocation start, LatLng end,
            List<com.didichuxing.map.maprouter.sdk.business.point.RoutePoint> wayPoints, float navConfigRatio);

    void release();

    void setViewPadding(Padding padding);

    void setOrderParams(BusinessInfo navConfig, OrderInfo orderInfo, RouteParams routeInfo);

    void setAutoZoom(boolean autoZoom);

    void fitBestView(List<MapElement> overlays, boolean immediately);

    void zoomToNextAboard(List<MapElement> overlays, boolean clearCache);

    /**
     * Returns the share-track entity RoutePoint, not the business RoutePoint that
     * startSyncTripWithWaypoints accepts.
     */
    List<RoutePoint> getRoutePoints();

    ShareTrackNavigator getNavigator();

    void onLocationChanged(DIDILocation location, List<DIDILocation> nearbyLocations);

    void setTrackingPaused(boolean pause);

    int getRemainTime();

    int getRemainMeters();

    int getRemainMinutes();

    void setRouteVisible(boolean visible);

    void setCarVisible(boolean visible);

    void setLineVisible(boolean visible);

    boolean isNavigating();

    boolean isRouteOffTrack();

    void setCameraMode(CameraMode cameraMode);

    void setCarHeadUp(boolean enable);

    void refreshView();

    void setRouteName(String routeName);

    void setDriveDistance(double distance);

    NavSkinLayer getNavSkinLayer();

    void setTrafficEnabled(boolean enabled);

    void setRouteHighlight(boolean showCar);

    void clearLayers();

    void setPointAdjuster(PointAdjuster pointAdjuster);

    void setGuidanceTag(String tag);

    /** The share-track map does not tilt. */
    default void setTiltEnabled(boolean enabled) {
    }

    /** What the module tells the screen above it while it navigates. */
    interface OverlayLayer {
        void onNavigationStopped();

        /**
         * A reroute result and a first route (onRouteReceived) both arrive as the same LocationFix
         * type.
         */
        void onRerouteSuccess(LocationFix route);

        void onRerouteFailed();

        void onDeviation();

        void onRouteRequestStart();

        void onRouteReceived(LocationFix route);

        void onRouteReceiveFailed();

        /**
         * Arguments come time first, then distance. onRemainingChanged below takes them the other
         * way round, meters then minutes.
         */
        void onEtaDistanceChanged(int eta, int distance);

        void onRouteIdChanged(int routeId, int newRouteId, boolean needSend);

        void onRoutePointsChanged(List<LatLng> points, long myLocationIndex);

        void onArrived();

        void onVoiceEvent(String text, int voiceType);

        void onSignalLost();

        void onSignalRestored();

        void onRoadInfo(RoadInfo info);

        void onIntersectionInfo(IntersectionInfo info);

        void onRemainingChanged(int meters, int minutes);

        /**
         * The only OverlayLayer callback with a default body, so implementers need not handle
         * scrolling.
         */
        default void onScrollChanged(int offsetX, int offsetY) {
        }
    }
}

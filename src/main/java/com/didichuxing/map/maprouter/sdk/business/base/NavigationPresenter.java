/*
 * Drives one lazily created ShareTrackImpl navigator on behalf of the MapController contract and
 * relays its events back to the UI. Settings are kept in fields so the navigator can be built with
 * them on the first animateTo or animateRoute call, and each setter also pushes its value to a
 * navigator that already exists. updateLocation chooses the single-destination or waypoint trip
 * depending on whether MapRouterConfig has way point info, then passes the location fix on to the
 * navigator. Navigator callbacks arrive through navEventRelay, which forwards them to the optional
 * overlay listener, writes the current route tag into the RouteParams sink, logs events and
 * updates the bottom panel and street view. onDestroy releases the navigator, and a later animate
 * call builds a new one.
 */
package com.didichuxing.map.maprouter.sdk.business.base;

import android.text.TextUtils;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapInstance;
import com.didi.common.map.model.MapLocation;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.map.sdk.maprouter.MapRouterConfig;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.PointAdjuster;
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.contract.MapController;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewScheduler;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.RoadInfo;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.ShareTrackImpl;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.ShareTrackListener;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.List;

public class NavigationPresenter implements MapController {
    /**
     * Receives the current route tag in updateCurrentRoute, is handed to the navigator when it is
     * created, and is read again by each EventTracker built in the relay.
     */
    protected RouteParams routeInfoSink;
    protected OrderInfo orderInfo;
    private ShareTrackListener navigator;
    private MapLocation originPoint;
    private LatLng destinationPoint;
    private List<com.didichuxing.map.maprouter.sdk.business.point.RoutePoint> waypoints;
    /**
     * The last snapshot given to animateTo, kept so updateLocation can restart the
     * single-destination trip with it.
     */
    private PointSnapshot pathParams;
    private Padding margin;
    /**
     * The route from the latest successful route or reroute, set back to null when a route request
     * or reroute fails.
     */
    private LocationFix currentRouteInfo;
    /**
     * Optional outer listener; the relay reads this field on every event, so it can be replaced or
     * cleared at any time.
     */
    private ShareTrackListener.OverlayLayer navListener;
    private PointAdjuster trackConfig;
    private String routeTag;
    private PolylineOptions2 boundsStart;
    private PolylineOptions2 boundsEnd;
    /**
     * Becomes true when a trip starts and is not reset in this class, so after onDestroy a new
     * navigator starts a trip only on a mandatory animate call.
     */
    private boolean routeStarted = false;
    protected boolean autoZoom = true;
    /**
     * Cached value for setRouteHighlight, written by setRotateEnabled and applied when a navigator
     * is created.
     */
    private boolean highlightEnabled = false;
    /**
     * Cached value for setCarHeadUp, written by setScrollEnabled and applied after every trip
     * start.
     */
    private boolean zoomEnabled = false;
    private CameraMode cameraMode = CameraMode.CAR_HEAD_UP;
    /**
     * The listener passed to every ShareTrackImpl this class creates; each callback first forwards
     * to navListener when it is set.
     */
    private ShareTrackListener.OverlayLayer navEventRelay = new ShareTrackListener.OverlayLayer() {
        @Override
        public void onNavigationStopped() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onNavigationStopped();
            }
        }

        @Override
        public void onRerouteSuccess(LocationFix locationInfo) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRerouteSuccess(locationInfo);
            }
            // The route tag is stored before logging and the street-view update, so the sink
            // already holds the new tag when the event is recorded.
            NavigationPresenter.this.updateCurrentRoute(locationInfo);
            EventTracker mapTracker = new EventTracker(NavigationPresenter.this.orderInfo, NavigationPresenter.this.routeInfoSink);
            mapTracker.trackEvent("map_d_locallightnavi_deviresucs_sw", new String[0]);
            NavigationPresenter.this.updateStreetView(locationInfo);
            // A null fix counts as no auto refresh, so the nav card style is set to false.
            boolean needAutoRefresh = locationInfo != null && locationInfo.needsAutoRefresh();
            if (NavigationPresenter.this.view != null && NavigationPresenter.this.view.getMapSkin() != null && NavigationPresenter.this.view.getMapSkin().getBottomPanel() != null) {
                NavigationPresenter.this.view.getMapSkin().getBottomPanel().setNavCardStyle(needAutoRefresh);
            }
        }

        @Override
        public void onRerouteFailed() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRerouteFailed();
            }
            if (NavigationPresenter.this.view != null && NavigationPresenter.this.view.getMapSkin() != null && NavigationPresenter.this.view.getMapSkin().getBottomPanel() != null) {
                // Stops the bottom-panel navigation first, then clears the stored route; passing
                // null writes an empty tag to the sink.
                NavigationPresenter.this.view.getMapSkin().getBottomPanel().stopNavi();
            }
            NavigationPresenter.this.updateCurrentRoute(null);
            EventTracker mapTracker = new EventTracker(NavigationPresenter.this.orderInfo, NavigationPresenter.this.routeInfoSink);
            mapTracker.trackEvent("map_d_locallightnavi_devirefailed_sw", new String[0]);
            if (NavigationPresenter.this.view != null) {
                NavigationPresenter.this.view.getApplicationContext();
            }
        }

        @Override
        public void onDeviation() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onDeviation();
            }
            EventTracker mapTracker = new EventTracker(NavigationPresenter.this.orderInfo, NavigationPresenter.this.routeInfoSink);
            mapTracker.trackEvent("map_d_locallightnavi_devi_sw", new String[0]);
            if (NavigationPresenter.this.view != null && NavigationPresenter.this.view.getMapSkin() != null && NavigationPresenter.this.view.getMapSkin().getBottomPanel() != null) {
                // Refreshes the nav card after the deviation event is logged; the stored route tag
                // stays as it is until a reroute result arrives.
                NavigationPresenter.this.view.getMapSkin().getBottomPanel().updateNav();
            }
        }

        @Override
        public void onRouteRequestStart() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRouteRequestStart();
            }
        }

        @Override
        public void onRouteReceived(LocationFix locationInfo) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRouteReceived(locationInfo);
            }
            // Unlike a reroute success, a received route is not logged and does not change the nav
            // card style.
            NavigationPresenter.this.updateCurrentRoute(locationInfo);
            NavigationPresenter.this.updateStreetView(locationInfo);
        }

        @Override
        public void onRouteReceiveFailed() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRouteReceiveFailed();
            }
            // Clears the current route so the sink's tag becomes empty after a failed route
            // request.
            NavigationPresenter.this.updateCurrentRoute(null);
            EventTracker mapTracker = new EventTracker(NavigationPresenter.this.orderInfo, NavigationPresenter.this.routeInfoSink);
            mapTracker.trackEvent("map_d_locallightnavi_receivefailed_sw", new String[0]);
            if (NavigationPresenter.this.view != null) {
                NavigationPresenter.this.view.getApplicationContext();
            }
        }

        @Override
        public void onEtaDistanceChanged(int eta, int dist) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onEtaDistanceChanged(eta, dist);
            }
            if (NavigationPresenter.this.view != null && NavigationPresenter.this.view.getMapSkin() != null && NavigationPresenter.this.view.getMapSkin().getBottomPanel() != null) {
                // ETA and distance are joined with a comma, so eta 300 and dist 1200 are shown as
                // "300,1200".
                NavigationPresenter.this.view.getMapSkin().getBottomPanel().setEtaText(eta + "," + dist);
            }
        }

        @Override
        public void onRouteIdChanged(int routeId, int newRouteId, boolean needSend) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRouteIdChanged(routeId, newRouteId, needSend);
            }
        }

        @Override
        public void onRoutePointsChanged(List<LatLng> pointArrayList, long myLocIndex) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRoutePointsChanged(pointArrayList, myLocIndex);
            }
        }

        @Override
        public void onArrived() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onArrived();
            }
        }

        @Override
        public void onVoiceEvent(String speak, int voiceType) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onVoiceEvent(speak, voiceType);
            }
        }

        @Override
        public void onSignalLost() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onSignalLost();
            }
        }

        @Override
        public void onSignalRestored() {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onSignalRestored();
            }
        }

        @Override
        public void onRoadInfo(RoadInfo info) {
            if (NavigationPresenter.this.view != null && NavigationPresenter.this.view.getMapSkin() != null && NavigationPresenter.this.view.getMapSkin().getBottomPanel() != null) {
                // Road and intersection details go only to the bottom panel; they are not
                // forwarded to navListener.
                NavigationPresenter.this.view.getMapSkin().getBottomPanel().setNavListener(info);
            }
        }

        @Override
        public void onIntersectionInfo(IntersectionInfo info) {
            if (NavigationPresenter.this.view != null && NavigationPresenter.this.view.getMapSkin() != null && NavigationPresenter.this.view.getMapSkin().getBottomPanel() != null) {
                NavigationPresenter.this.view.getMapSkin().getBottomPanel().onEvent(info);
            }
        }

        @Override
        public void onRemainingChanged(int mileage, int leftTime) {
            if (NavigationPresenter.this.navListener != null) {
                NavigationPresenter.this.navListener.onRemainingChanged(mileage, leftTime);
            }
        }
    };
    /**
     * May be null; every UI access in this class checks the view, its map skin and the panel
     * before using them.
     */
    private IMapRouterContract.IViewInternal view;
    protected BusinessInfo businessInfo;

    /**
     * No navigator is built here; the first animate call creates it.
     */
    public NavigationPresenter(IMapRouterContract.IViewInternal view, BusinessInfo getBusinessInfo) {
        this.view = view;
        this.businessInfo = getBusinessInfo;
    }

    @Override
    public void bindOrderInfo(OrderInfo orderInfo, RouteParams routeInfoSink) {
        this.orderInfo = orderInfo;
        this.routeInfoSink = routeInfoSink;
    }

    @Override
    public void onPause() {
        IMapRouterContract.IViewInternal viewInternal = this.view;
        if (viewInternal != null && viewInternal.getMapSkin() != null) {
            if (this.view.getMapSkin().getBottomPanel() != null) {
                this.view.getMapSkin().getBottomPanel().pauseNavi();
            }
            if (this.view.getMapSkin().getStreetView() != null) {
                this.view.getMapSkin().getStreetView().hide();
            }
        }
    }

    @Override
    public void onResume() {
        ShareTrackListener shareTrackListener = this.navigator;
        if (shareTrackListener != null) {
            shareTrackListener.setTrackingPaused(false);
        }
    }

    @Override
    public void onDestroy() {
        ShareTrackListener shareTrackListener = this.navigator;
        if (shareTrackListener != null) {
            // Tracking is paused before release, and the field is nulled so that isMapReady
            // reports false and the next animate call builds a fresh navigator.
            shareTrackListener.setTrackingPaused(true);
            shareTrackListener.release();
            this.navigator = null;
        }
    }

    @Override
    public boolean isMapReady() {
        // True only when both the wrapper and its inner navigator exist.
        return (this.navigator == null || this.navigator.getNavigator() == null) ? false : true;
    }

    @Override
    public NavSkinLayer getTrackView() {
        if (this.navigator != null) {
            return this.navigator.getNavSkinLayer();
        }
        return null;
    }

    @Override
    public MapInstance getMapInstance() {
        if (this.navigator == null || this.navigator.getNavigator() == null) {
            return null;
        }
        return this.navigator.getNavigator().getLine();
    }

    @Override
    public void moveTo(LatLng location, PointSnapshot info) {
        if (this.navigator != null) {
            // The guidance tag is applied again before the pickup point is moved; without a
            // navigator nothing happens.
            this.navigator.setGuidanceTag(this.routeTag);
            this.navigator.updatePickupPoint(location, info);
        }
    }

    @Override
    public void animateTo(MapLocation start, LatLng end, PointSnapshot info, boolean isMandatory) {
        if (this.navigator == null) {
            this.navigator = new ShareTrackImpl(this.view, this.navEventRelay);
            this.navigator.setPointAdjuster(this.trackConfig);
            this.navigator.setOrderParams(this.businessInfo, this.orderInfo, this.routeInfoSink);
            this.navigator.setAutoZoom(this.autoZoom);
            this.navigator.setCameraMode(this.cameraMode);
            this.navigator.setRouteHighlight(this.highlightEnabled);
        }
        this.destinationPoint = end;
        this.pathParams = info;
        if (start == null || end == null) {
            return;
        }
        // The first call with both points starts the trip; later updateLocation calls pass false
        // and only refresh the stored destination, unless a caller forces a restart with
        // isMandatory.
        if (isMandatory || !this.routeStarted) {
            this.navigator.setGuidanceTag(this.routeTag);
            // The route scale falls back to 99.0f when no BusinessInfo is set; car-head-up and
            // padding are applied after the trip starts.
            this.navigator.startSyncTrip(start, end, this.pathParams, this.businessInfo == null ? 99.0f : this.businessInfo.routeScale);
            this.navigator.setCarHeadUp(this.zoomEnabled);
            this.navigator.setViewPadding(this.margin);
            this.routeStarted = true;
        }
    }

    @Override
    public void animateRoute(MapLocation start, LatLng end, List<com.didichuxing.map.maprouter.sdk.business.point.RoutePoint> path, boolean isMandatory) {
        if (this.navigator == null) {
            this.navigator = new ShareTrackImpl(this.view, this.navEventRelay);
            this.navigator.setPointAdjuster(this.trackConfig);
            this.navigator.setOrderParams(this.businessInfo, this.orderInfo, this.routeInfoSink);
            this.navigator.setAutoZoom(this.autoZoom);
            this.navigator.setCameraMode(this.cameraMode);
            this.navigator.setRouteHighlight(this.highlightEnabled);
        }
        this.destinationPoint = end;
        this.waypoints = path;
        if (start == null || end == null) {
            return;
        }
        if (isMandatory || !this.routeStarted) {
            this.navigator.setGuidanceTag(this.routeTag);
            // Both line options are applied before and again after the trip starts, and only when
            // the inner navigator exists and both options are non-null.
            if (this.navigator.getNavigator() != null && this.boundsStart != null && this.boundsEnd != null) {
                this.navigator.getNavigator().setLineOptions(this.boundsStart, this.boundsEnd);
            }
            this.navigator.startSyncTripWithWaypoints(start, end, this.waypoints, this.businessInfo == null ? 99.0f : this.businessInfo.routeScale);
            if (this.navigator.getNavigator() != null && this.boundsStart != null && this.boundsEnd != null) {
                this.navigator.getNavigator().setLineOptions(this.boundsStart, this.boundsEnd);
            }
            this.navigator.setCarHeadUp(this.zoomEnabled);
            this.navigator.setViewPadding(this.margin);
            this.routeStarted = true;
        }
    }

    @Override
    public boolean tryFitRoute(List<MapElement> routes, boolean allowReset, boolean fullView, CameraMode mode) {
        if (!allowReset) {
            if (mode == CameraMode.CAR_HEAD_UP) {
                if (!fullView || this.navigator == null) {
                    return true;
                }
                this.navigator.refreshView();
                return true;
            } else if (this.navigator == null) {
                return false;
            } else {
                this.navigator.fitBestView(routes, fullView);
                return true;
            }
        } else if (this.navigator == null) {
            return false;
        } else {
            this.navigator.zoomToNextAboard(routes, fullView);
            return true;
        }
    }

    @Override
    public void setTitle(String text) {
        if (this.navigator != null) {
            this.navigator.setRouteName(text);
        }
    }

    @Override
    public void setInfoText(String left, String right) {
        if (this.view != null && this.view.getMapSkin() != null && this.view.getMapSkin().getBottomPanel() != null) {
            this.view.getMapSkin().getBottomPanel().setEtaText(left);
            this.view.getMapSkin().getBottomPanel().setDestination(right);
            if (this.view.getMapSkin().getStreetView() != null) {
                this.view.getMapSkin().getStreetView().setDestinationText(right);
            }
            if (this.view.getMapSkin().getBottomPanel() != null) {
                this.view.getMapSkin().getBottomPanel().updateNav();
            }
        }
    }

    @Override
    public void setPointAdjuster(PointAdjuster config) {
        // Cached so a navigator created later receives the same adjuster.
        this.trackConfig = config;
        if (this.navigator != null) {
            this.navigator.setPointAdjuster(this.trackConfig);
        }
    }

    @Override
    public void setHint(String tag) {
        // The tag is applied again at every trip start and every moveTo, so a new value also
        // reaches later trips.
        this.routeTag = tag;
        if (this.navigator != null) {
            this.navigator.setGuidanceTag(this.routeTag);
        }
    }

    @Override
    public void setFollowMode(boolean isFollowMode) {
        // Stored as autoZoom so a navigator created later starts with the same follow setting.
        this.autoZoom = isFollowMode;
        if (this.navigator != null) {
            this.navigator.setAutoZoom(this.autoZoom);
        }
    }

    @Override
    public void setCompass(boolean visible) {
        // Mapped to car-marker visibility and not cached, so a call made before the navigator
        // exists has no effect.
        if (this.navigator != null) {
            this.navigator.setCarVisible(visible);
        }
    }

    @Override
    public boolean isRouteVisible() {
        if (this.navigator != null) {
            return this.navigator.isNavigating();
        }
        return false;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void setLabelsVisible(boolean visible) {
        if (this.navigator != null) {
            this.navigator.setLineVisible(visible);
        }
    }

    @Override
    public void setZoom(double zoom) {
        if (this.navigator != null) {
            // The zoom value is passed on as the drive distance.
            this.navigator.setDriveDistance(zoom);
        }
    }

    @Override
    public void setRotateEnabled(boolean enable) {
        // Stored as highlightEnabled and applied as the route highlight, now and whenever a
        // navigator is created.
        this.highlightEnabled = enable;
        if (this.navigator != null) {
            this.navigator.setRouteHighlight(this.highlightEnabled);
        }
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        // Stored as zoomEnabled and applied through setCarHeadUp after each trip start.
        this.zoomEnabled = enable;
        if (this.navigator != null) {
            this.navigator.setCarHeadUp(this.zoomEnabled);
        }
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setRouteVisible(enabled);
        }
    }

    @Override
    public void setTiltEnabled(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setTiltEnabled(enabled);
        }
    }

    @Override
    public boolean isNightMode() {
        // Reports whether the navigator's route is off track; false when there is no navigator.
        if (this.navigator != null) {
            return this.navigator.isRouteOffTrack();
        }
        return false;
    }

    @Override
    public void setCameraMode(CameraMode cameraMode) {
        // The BestViewScheduler singleton also receives the mode, but only while ApolloUtils
        // reports best view as enabled.
        this.cameraMode = cameraMode;
        if (this.navigator != null) {
            this.navigator.setCameraMode(this.cameraMode);
        }
        if (ApolloUtils.isBestViewEnabled()) {
            BestViewScheduler.getInstance().setCameraMode(this.cameraMode);
        }
    }

    @Override
    public void setOverlayLayer(ShareTrackListener.OverlayLayer layer) {
        this.navListener = layer;
    }

    @Override
    public List<RoutePoint> getRoutes() {
        if (this.navigator != null) {
            return this.navigator.getRoutePoints();
        }
        return null;
    }

    @Override
    public int getPadding() {
        if (this.navigator != null) {
            return this.navigator.getRemainTime();
        }
        return 0;
    }

    @Override
    public int getTopInset() {
        if (this.navigator != null) {
            return this.navigator.getRemainMeters();
        }
        return 0;
    }

    @Override
    public int getBottomInset() {
        if (this.navigator != null) {
            return this.navigator.getRemainMinutes();
        }
        return 0;
    }

    @Override
    public void setRouteDetail(Padding margin) {
        // A null margin is logged as "null" and still stored, and it is passed on to the navigator
        // as it is.
        RouterUtils.logDebugFormat("SctxRoute", "onNewMargin:%s", margin == null ? "null" : margin.toString());
        this.margin = margin;
        if (this.navigator != null) {
            this.navigator.setViewPadding(this.margin);
        }
    }

    @Override
    public void updateLocation(DIDILocation location, List<DIDILocation> points) {
        // Ignored until a navigator exists, so an animate call must come first. The converted copy
        // becomes the trip start, and the animate call with isMandatory false starts the trip only
        // if none is running yet.
        if (location != null && this.navigator != null) {
            this.originPoint = LocationConverter.toModelLocationCopy(location);
            // Without way point info the single-destination route is used
            if (TextUtils.isEmpty(MapRouterConfig.getInstance().getWayPointInfo())) {
                animateTo(this.originPoint, this.destinationPoint, this.pathParams, false);
            } else {
                animateRoute(this.originPoint, this.destinationPoint, this.waypoints, false);
            }
            // The raw fix and the extra points go to the navigator after the trip decision, so a
            // trip started on this update already receives this location.
            this.navigator.onLocationChanged(location, points);
        }
    }

    private void updateCurrentRoute(LocationFix info) {
        // A null route stores null and writes an empty tag to the sink; nothing is written when no
        // sink is bound.
        this.currentRouteInfo = info;
        if (this.routeInfoSink != null) {
            String hex = "";
            if (info != null) {
                hex = info.getRouteTag();
            }
            this.routeInfoSink.setTag(hex);
        }
    }

    private void updateStreetView(LocationFix info) {
        // The street-view engine is fed only when both the route info and the view are present.
        if (info != null) {
            if (this.view != null) {
                StreetViewEngine.getInstance(this.view.getApplicationContext()).onRouteUpdate(info.getRoute());
            }
        }
    }
}

/*
 * Wraps a shared-track navigator so the map router's view layer can drive it. The first trip start
 * creates the navigator lazily, and each start configures it from the order, business and route
 * parameters that setOrderParams stored. Location updates are fed to it afterwards. Three listener
 * objects receive the navigator's events (track-view events, route-search results and off-route
 * searches) and forward them to the overlay-layer listener and to the driving-cost, street-view,
 * airport-hint and data-manager singletons. State shared across calls includes the current route,
 * which a search result sets and the next-waypoint lookup reads, and the last remaining
 * distance/time pair, which suppresses repeated updates. Settings such as camera mode, traffic,
 * follow mode and guidance tag are cached so a navigator created later still receives them.
 * setOrderParams should run before a start call so the order data reaches the navigator, and
 * release tears the instance down for good.
 */
package com.didichuxing.map.maprouter.sdk.modules.sharetrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapLocation;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.element.MapElement;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.nav.car.driver.DriverAnimApollo;
import com.didi.map.sdk.sharetrack.common.NavigatorType;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.entity.DriverTrackInfo;
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.entity.RoutePoint2;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigatorImpl;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didi.map.sdk.sharetrack.a.PointAdjuster;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.a.TrackDataListener;
import com.didi.map.sdk.sharetrack.a.TrackUploadListener;
import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationCache;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintManager;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.point.TrackPointConverter;
import com.didichuxing.map.maprouter.sdk.dispatch.FeatureDispatcher;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewOptimizer;
import com.didichuxing.map.maprouter.sdk.modules.drivingcost.DrivingCostManager;
import com.didichuxing.map.maprouter.sdk.modules.drivingcost.DrivingCostReporter;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationListConverter;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.polyline.PolylineFactory;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewTracker;
import com.didichuxing.map.maprouter.sdk.tracking2.OrderCoreTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.BitmapUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.MapRouterProxy;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.util.VisibleRegionUtils;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one view; after release the view, map and context are null, so later start
 * calls return early and the instance cannot be restarted.
 */
public class ShareTrackImpl implements ShareTrackListener {
    private final static String TAG = "ShareTrackImpl";
    private ShareTrackNavigator shareTrack;
    private RouteParams routeInfo;
    private IMapRouterContract.IViewInternal view;
    private DidiMap2 map;
    private Context context;
    private ShareTrackListener.OverlayLayer uiListener;
    /**
     * First route from the latest successful route search; read by getNextWaypointIndex, and null
     * until a search succeeds or after release.
     */
    private LocationFix currentRoute = null;
    private PointAdjuster trackCallback;
    private String guidanceTag;
    /**
     * Never changed in this class, so every start call passes true to setFollowMode.
     */
    private boolean followEnabled = true;
    /**
     * True when the last start call supplied at least one track point; it decides whether
     * remaining figures and zooming target the next waypoint.
     */
    private boolean hasWaypoints = false;
    /**
     * Last padding passed to setViewPadding, kept even when the margin was not applied, so
     * best-view and visibility checks can reuse it.
     */
    private Padding viewPadding;
    private MapVendor mapVendor;
    /**
     * Cached so a start call applies the mode chosen earlier, even if setCameraMode ran before the
     * navigator existed.
     */
    private CameraMode cameraMode = CameraMode.NORTH_UP;
    /**
     * Cached so a navigator created later starts with the traffic bar state already requested.
     */
    private boolean trafficEnabled = false;
    /**
     * -1 marks that no remaining-distance update has been seen; any real first value differs, so
     * the first update is never skipped as a repeat.
     */
    private int lastRemainMeters = -1;
    private int lastRemainMinutes = -1;
    /**
     * Distance value last dispatched to the feature modules; trackAutoClose reports it as the
     * close value.
     */
    private int currentRouteId;
    private OrderInfo orderInfo;
    private BusinessInfo navConfig;
    /**
     * Makes the first remaining-distance report happen once per trip; release sets it back to
     * true.
     */
    private boolean needsFirstUpdate = true;

    /**
     * Reads the application context, map and vendor from the view at construction, so the view's
     * map view must already hold a map.
     */
    public ShareTrackImpl(IMapRouterContract.IViewInternal view, ShareTrackListener.OverlayLayer uiListener) {
        this.view = view;
        this.context = view.getApplicationContext();
        this.map = view.getMapView().getMap();
        this.mapVendor = map.getMapVendor();
        this.uiListener = uiListener;
    }

    /**
     * Starts tracking toward end from start. The navigator is created only on the first call;
     * later calls reuse it and reapply the order data, callbacks, track points, end name, line
     * styles, location and camera before startTracking.
     */
    @Override
    public void startSyncTrip(MapLocation start, LatLng end, PointSnapshot routePoints, float navConfigRatio) {
        if (view == null) {
            RouterUtils.logDebugFormat(TAG, "startSyncTrip failed!");
            return;
        }
        // Creation-time setup: the navigator type depends on MapVendorProvider.isMapNavEnabled(),
        // and the navigator is registered with the data manager only while isOrderActive() holds.
        if (shareTrack == null) {
            shareTrack = new ShareTrackNavigatorImpl();
            shareTrack.init(view.getApplicationContext(),
                    MapVendorProvider.isMapNavEnabled() ? NavigatorType.HAWAII : NavigatorType.SCTX);
            shareTrack.setDiDiMap(map);
            shareTrack.setActivity(view.getOwnerActivity());
            OrderCoreTracker.getInstance().stopOrder(3, 1);
            if (isOrderActive()) {
                SctxDataManager.getInstance(view.getApplicationContext()).setNavigator(shareTrack);
            }
            // Traffic and report-entry settings are only pushed at creation; later traffic changes
            // go through setTrafficEnabled.
            shareTrack.setTrafficBarVisibility(trafficEnabled);
            shareTrack.setTrafficReportEntryEnable(ApolloUtils.isReportEnabled());
        }
        if (shareTrack == null) {
            RouterUtils.logDebugFormat(TAG, "startSyncTrip failed 1!");
            return;
        }
        // orderInfo comes from setOrderParams; without it the navigator gets no order data and the
        // failure is only logged.
        if (orderInfo != null) {
            shareTrack.setOrderInfo(orderInfo);
            RouterUtils.logDebugFormat(TAG, "setOrderInfo ok!");
        } else {
            RouterUtils.logDebugFormat(TAG, "setOrderInfo failed!");
        }

        // Callbacks are set again on every start because release clears them, and trackCallback or
        // guidanceTag may have changed since the navigator was created.
        shareTrack.setFollowMode(followEnabled);
        applyNavConfig();
        shareTrack.setTrackView(shareTrackCallback);
        shareTrack.setSearchOffRouteCallback(offRouteCallback);
        shareTrack.setSearchRouteCallback(searchRouteCallback);
        shareTrack.setBusinessEventCallback(trackCallback);
        shareTrack.setMultiSctxGroup(guidanceTag);

        List<RoutePoint> trackPoints = TrackPointConverter.toTrackPointsFromRoute(routePoints);
        // Track points and their timestamp reach the navigator only when the order status is 4 and
        // a snapshot exists; for any other status the points are cleared and the timestamp is set
        // to 0.
        if (orderInfo != null && orderInfo.getStatus() == 4) {
            if (routePoints != null) {
                shareTrack.setOrderPoints(trackPoints);
                shareTrack.setTimeStamp(routePoints.time);
            }
        } else {
            shareTrack.setOrderPoints((List<RoutePoint>) null);
            shareTrack.setTimeStamp(0L);
        }

        // End name: a null snapshot or one with time 0 gives the city name, and a snapshot with a
        // nonzero time gives "". Example: time 0 gives the city name, time 1500 gives "".
        String routeName = "";
        if (routePoints != null) {
            if (0 == routePoints.time) {
                routeName = MapRouterProxy.getCityName(context);
            }
        } else {
            routeName = MapRouterProxy.getCityName(context);
        }
        shareTrack.setNavEndName(routeName);

        // When routeInfo exists and the inner-road flag is on, this replaces the name set just
        // above with routeInfo's extra info.
        if (routeInfo != null && ShareTrackApolloHelper.INSTANCE.getInnerRoadSendoffEnabled()) {
            shareTrack.setNavEndName(routeInfo.getExtraInfo());
        }

        // The waypoint flag follows the converted points, even when the status check above kept
        // them from being sent to the navigator.
        if (trackPoints != null && trackPoints.size() > 0) {
            hasWaypoints = true;
        } else {
            hasWaypoints = false;
        }
        shareTrack.setIsPassNavi(hasWaypoints);

        shareTrack.setLineOptions(PolylineFactory.createPolyline(view.getApplicationContext(), navConfig),
                PolylineFactory.createBasePolyline(view.getApplicationContext(), navConfig));
        shareTrack.setGuideRouteLineOpt(PolylineFactory.createOverlayPolyline(view.getApplicationContext()));
        // Seeds the navigator with the current fix plus up to 20 recent cached locations, so it
        // has a position before tracking begins.
        List<DIDILocation> nearbyLocations = LocationCache.getInstance().getRecentLocations(20);
        shareTrack.onLocationChanged(start, LocationListConverter.toMapLocations(nearbyLocations));
        shareTrack.setDestination(end);
        RouterUtils.logDebugFormat(TAG, "startSyncTrip: (%f, %f) -> (%s)", start.latitude, start.longitude, end.toString());
        new EventTracker(orderInfo, routeInfo).trackEvent("com_map_DriverRequestRoute_sw", EventTracker.naviType);
        // Head-up is enabled only for CAR_HEAD_UP; every other mode turns it off, so the two
        // settings always match.
        shareTrack.setCameraMode(cameraMode);
        if (cameraMode == CameraMode.CAR_HEAD_UP) {
            shareTrack.setCarHeadUp(true);
        } else {
            shareTrack.setCarHeadUp(false);
        }
        // Tracking starts last, after all configuration, so the first route request uses the
        // settings applied above.
        shareTrack.startTracking();
    }

    /**
     * Moves the start of an active trip. It does nothing when there is no navigator or no start
     * point. A snapshot with a positive time clears the end name, and a null snapshot passes time
     * 0 to modifyRoutes.
     */
    @Override
    public void updatePickupPoint(LatLng start, PointSnapshot routePoints) {
        if (shareTrack == null || null == start) {
            return;
        }
        if (null != routePoints) {
            if (0 < routePoints.time) {
                shareTrack.setNavEndName("");
            }
        }
        shareTrack.setMultiSctxGroup(guidanceTag);
        shareTrack.modifyRoutes(start, TrackPointConverter.toTrackPointsFromRoute(routePoints), null != routePoints ? routePoints.time : 0L);
    }

    /**
     * Same start sequence as startSyncTrip with these differences: the given points are always
     * sent as order points whatever the order status, the waypoint flag follows navPoints, and the
     * end name is always "".
     */
    @Override
    public void startSyncTripWithWaypoints(MapLocation fix, LatLng end, List<com.didichuxing.map.maprouter.sdk.business.point.RoutePoint> navPoints, float navConfigRatio) {
        if (view == null) {
            RouterUtils.logDebugFormat(TAG, "startSyncTrip failed!");
            return;
        }
        if (shareTrack == null) {
            shareTrack = new ShareTrackNavigatorImpl();
            shareTrack.init(view.getApplicationContext(),
                    MapVendorProvider.isMapNavEnabled() ? NavigatorType.HAWAII : NavigatorType.SCTX);
            shareTrack.setDiDiMap(map);
            shareTrack.setActivity(view.getOwnerActivity());
            OrderCoreTracker.getInstance().stopOrder(3, 1);
            if (isOrderActive()) {
                SctxDataManager.getInstance(view.getApplicationContext()).setNavigator(shareTrack);
            }
            shareTrack.setTrafficBarVisibility(trafficEnabled);
            shareTrack.setTrafficReportEntryEnable(ApolloUtils.isReportEnabled());
        }
        if (shareTrack == null) {
            RouterUtils.logDebugFormat(TAG, "startSyncTrip failed 1!");
            return;
        }
        if (orderInfo != null) {
            shareTrack.setOrderInfo(orderInfo);
            RouterUtils.logDebugFormat(TAG, "setOrderInfo ok!");
        } else {
            RouterUtils.logDebugFormat(TAG, "setOrderInfo failed!");
        }
        shareTrack.setFollowMode(followEnabled);
        applyNavConfig();
        shareTrack.setTrackView(shareTrackCallback);
        shareTrack.setSearchOffRouteCallback(offRouteCallback);
        shareTrack.setSearchRouteCallback(searchRouteCallback);
        shareTrack.setBusinessEventCallback(trackCallback);
        shareTrack.setMultiSctxGroup(guidanceTag);

        List<RoutePoint> trackPoints = TrackPointConverter.toTrackPoints(navPoints);
        shareTrack.setOrderPoints(trackPoints);

        if (navPoints != null && navPoints.size() > 0) {
            hasWaypoints = true;
        } else {
            hasWaypoints = false;
        }
        shareTrack.setIsPassNavi(hasWaypoints);

        shareTrack.setNavEndName("");
        shareTrack.setLineOptions(PolylineFactory.createPolyline(view.getApplicationContext(), navConfig),
                PolylineFactory.createBasePolyline(view.getApplicationContext(), navConfig));
        shareTrack.setGuideRouteLineOpt(PolylineFactory.createOverlayPolyline(view.getApplicationContext()));
        List<DIDILocation> nearbyLocations = LocationCache.getInstance().getRecentLocations(20);
        shareTrack.onLocationChanged(fix, LocationListConverter.toMapLocations(nearbyLocations));
        shareTrack.setDestination(end);
        RouterUtils.logDebugFormat(TAG, "startSyncTrip: (%f, %f) -> (%s)", fix.latitude, fix.longitude, end.toString());
        new EventTracker(orderInfo, routeInfo).trackEvent("com_map_DriverRequestRoute_sw", EventTracker.naviType);
        shareTrack.setCameraMode(cameraMode);
        if (cameraMode == CameraMode.CAR_HEAD_UP) {
            shareTrack.setCarHeadUp(true);
        } else {
            shareTrack.setCarHeadUp(false);
        }
        shareTrack.startTracking();
    }

    /**
     * Tears down in this order: clear the callbacks and the map so no event arrives mid-teardown,
     * then stop and destroy the navigator. Unregistering from the data manager repeats the
     * isOrderActive() check used at registration, so it relies on orderInfo still being set.
     */
    @Override
    public void release() {
        if (shareTrack != null) {
            shareTrack.setSearchRouteCallback((TrackUploadListener) null);
            shareTrack.setTrackView((ShareTrackView) null);
            shareTrack.setSearchOffRouteCallback((TrackDataListener) null);
            shareTrack.setDiDiMap((DidiMap2) null);
            shareTrack.stopTracking();
            shareTrack.destroy();
            if (isOrderActive()) {
                SctxDataManager.getInstance(view.getApplicationContext()).setNavigator((ShareTrackNavigator) null);
            }
            shareTrack = null;
        }

        // Clears the route tag that the search callback copied into routeInfo.
        if (routeInfo != null) {
            routeInfo.setTag("");
        }

        // With these nulled, start calls, setViewPadding and setCameraMode return early from now
        // on.
        map = null;
        context = null;
        view = null;
        currentRoute = null;
        // Reset so a first-remaining report can be sent again.
        needsFirstUpdate = true;

        if (MapVendorProvider.isTrackEnabled()) {
            trackNaviEnd();
        }
    }

    /**
     * Only statuses 1, 2 and 4 count as active; a null orderInfo returns false.
     */
    private boolean isOrderActive() {
        if (null == orderInfo) {
            return false;
        }
        return orderInfo.getStatus() == 1 || orderInfo.getStatus() == 2 || orderInfo.getStatus() == 4;
    }

    /**
     * Stores the padding, then applies it as the navigator margin unless the map vendor is Empty
     * and that vendor is not supported. The margin from BestViewOptimizer is preferred; when it
     * returns null the raw padding is used. A null padding is stored but changes no margin.
     */
    @Override
    public void setViewPadding(Padding pading) {
        if (view == null || map == null) {
            return;
        }
        RouterUtils.logDebugFormat(TAG, null == pading ? "null" : pading.toString());
        viewPadding = pading;
        if (map.getCurrentVendor() == MapVendor.Empty && !RouterUtils.isEmptyVendorSupported(context)) {
            RouterUtils.logDebugFormat(TAG, "won't change margin");
            return;
        }
        if (shareTrack != null && pading != null) {
            MapPadding padding = BestViewOptimizer.computeBestViewPadding(view, viewPadding);
            if (null != padding) {
                shareTrack.setMargin(padding.left, padding.top, padding.right, padding.bottom);
            } else {
                shareTrack.setMargin(pading.left, pading.top, pading.right, pading.bottom);
            }
        }
    }

    /**
     * Only stores the values; they take effect at the next start call, and routeInfo and orderInfo
     * are also read by the callbacks and event tracking.
     */
    @Override
    public void setOrderParams(BusinessInfo navConfig, OrderInfo orderInfo, RouteParams routeInfo) {
        this.orderInfo = orderInfo;
        this.routeInfo = routeInfo;
        this.navConfig = navConfig;
    }

    /**
     * Maps auto zoom onto the navigator's follow-my-location setting, which applyNavConfig also
     * sets at each start.
     */
    @Override
    public void setAutoZoom(boolean autoZoom) {
        if (shareTrack != null) {
            shareTrack.followMyLocation(autoZoom);
        }
    }

    /**
     * Zooms to the remaining route when asked to act at once, when the car is outside the visible
     * rect, or when a zoom is needed. The route line's start, end, via and pass markers take part
     * in the visibility test only; zoomToLeftRoute gets the caller's overlays. Extra markers go
     * into a new list, so the caller's list is left unchanged.
     */
    @Override
    public void fitBestView(List<MapElement> overlays, boolean bimmediatly) {
        if (shareTrack == null) {
            return;
        }
        // 途经点的最佳视野处理
        List<MapElement> cacheOverlys = new ArrayList<>();
        cacheOverlys.addAll(overlays);
        if (shareTrack != null && shareTrack.getLine() != null) {
            if (shareTrack.getLine().getStartMarker() != null) {
                cacheOverlys.add(shareTrack.getLine().getStartMarker());
            }
            if (shareTrack.getLine().getEndMarker() != null) {
                cacheOverlys.add(shareTrack.getLine().getEndMarker());
            }
            if (shareTrack.getLine().getViaMarker() != null){
                cacheOverlys.add(shareTrack.getLine().getViaMarker());
            }
            if (shareTrack.getLine().getPassMarkers() != null && shareTrack.getLine().getPassMarkers().size() > 0){
                cacheOverlys.addAll(shareTrack.getLine().getPassMarkers());
            }
        }
        // 判定车是否在可见矩形内
        if (bimmediatly || !VisibleRegionUtils.isCarInVisibleRect(cacheOverlys, context, map, viewPadding)
                || VisibleRegionUtils.isNeedZoom(context, map, cacheOverlys)) {
            Padding padding = VisibleRegionUtils.getPadding(context);
            // -1 is passed as the span argument; nothing here computes another value.
            int maxSpan = -1;
            // 最佳视野的边距计算
            MapPadding mapPadding = BestViewOptimizer.computeBestViewPadding(view, viewPadding);
            shareTrack.zoomToLeftRoute(overlays, mapPadding, padding.left, padding.right, padding.top, padding.bottom, maxSpan);
        }
    }

    /**
     * Like fitBestView but without the via marker and without best-view padding; it zooms up to
     * the next waypoint index, which is -1 when no route or step is known.
     */
    @Override
    public void zoomToNextAboard(List<MapElement> overlays, boolean clearCache) {
        if (shareTrack == null) {
            return;
        }

        // 途经点的最佳视野处理
        List<MapElement> cacheOverlys = new ArrayList<>();
        cacheOverlys.addAll(overlays);
        if (shareTrack != null && shareTrack.getLine() != null) {
            if (shareTrack.getLine().getStartMarker() != null) {
                cacheOverlys.add(shareTrack.getLine().getStartMarker());
            }
            if (shareTrack.getLine().getEndMarker() != null) {
                cacheOverlys.add(shareTrack.getLine().getEndMarker());
            }
            if (shareTrack.getLine().getPassMarkers() != null && shareTrack.getLine().getPassMarkers().size() > 0){
                cacheOverlys.addAll(shareTrack.getLine().getPassMarkers());
            }
        }

        // 判定车是否在可见矩形内
        if (clearCache || !VisibleRegionUtils.isCarInVisibleRect(cacheOverlys, context, map, viewPadding)
                || VisibleRegionUtils.isNeedZoom(context, map, cacheOverlys)) {
            Padding padding = VisibleRegionUtils.getPadding(context);
            // For the GOOGLE-named vendor on a waypoint trip, left padding grows by the view's
            // right-minus-left padding. Example: left 40, view right 100 and left 20 gives 40 + 80
            // = 120.
            if (hasWaypoints && viewPadding != null && routeInfo != null && routeInfo.getVendorName().equalsIgnoreCase(MapVendor.GOOGLE.toString())) {
                padding.left = padding.left + (viewPadding.right - viewPadding.left);
            }
            int nextWaypointIndex = getNextWaypointIndex();
            shareTrack.zoomToLeftRoute(overlays, padding.left, padding.right, padding.top, padding.bottom, nextWaypointIndex);
            RouterUtils.logDebugFormat(TAG, "zoomToNextAboard ok ");
        }
    }

    /**
     * Returns null when no navigator exists, so callers must handle null.
     */
    @Override
    public List<RoutePoint> getRoutePoints() {
        if (null != shareTrack) {
            return shareTrack.getRoutePoints();
        }
        return null;
    }

    @Override
    public ShareTrackNavigator getNavigator() {
        return shareTrack;
    }

    /**
     * Follow mode is on only when navConfig exists and does not disable auto zoom. The z-index
     * comes from carPosRatio, or 99 without navConfig. It dereferences view, so callers must have
     * checked view first, as both start methods do.
     */
    private void applyNavConfig() {
        shareTrack.followMyLocation(null != navConfig && !navConfig.autoZoomDisabled);
        shareTrack.setZIndex(null != navConfig ? navConfig.carPosRatio : 99F);
        // With the animation flag on, three car bitmaps are set (default, turning and normal);
        // with it off, only the default marker is set.
        if (DriverAnimApollo.INSTANCE.getEnabled()) {
            int startIcon = MapRouterDrawables.getDefaultCarIcon();
            BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(view.getApplicationContext(), startIcon);
            Bitmap startBitmap = BitmapUtils.adjustForDisplay(view.getApplicationContext(), startDescriptor.getBitmap());

            int carIcon = getTurningCarIconRes();
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(view.getApplicationContext(), carIcon);
            Bitmap bitmap = BitmapUtils.adjustForDisplay(view.getApplicationContext(), descriptor.getBitmap());

            int navIcon = getNormalCarIconRes();
            BitmapDescriptor navDescriptor = BitmapDescriptorFactory.fromResource(view.getApplicationContext(), navIcon);
            Bitmap navBitmap = BitmapUtils.adjustForDisplay(view.getApplicationContext(), navDescriptor.getBitmap());
            if (shareTrack != null) {
                shareTrack.setCarMarkerBitmap(BitmapDescriptorFactory.fromBitmap(startBitmap));
                shareTrack.setCarMarkerBitmapNavFlat(BitmapDescriptorFactory.fromBitmap(bitmap));
                shareTrack.setCarMarkerBitmapNavTilt(BitmapDescriptorFactory.fromBitmap(navBitmap));
            }
        } else {
            Context applicationContext = view.getApplicationContext();
            int startIcon = MapRouterDrawables.getDefaultCarIcon();
            BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(applicationContext, startIcon);
            Bitmap startBitmap = BitmapUtils.adjustForDisplay(view.getApplicationContext(), startDescriptor.getBitmap());
            if (shareTrack != null) {
                shareTrack.setCarMarkerBitmap(BitmapDescriptorFactory.fromBitmap(startBitmap));
            }
        }
    }

    /**
     * Maps the configured turning icon code: 0 gives the default icon, 1 the large one, 2 the
     * small one, and any other value falls back to large.
     */
    private int getTurningCarIconRes() {
        switch (DriverAnimApollo.INSTANCE.getTurningCarIcon()) {
            case 0:
                return MapRouterDrawables.getDefaultCarIcon();
            case 1:
                return MapRouterDrawables.getLargeCarIcon();
            case 2:
                return MapRouterDrawables.getSmallCarIcon();
            default:
                return MapRouterDrawables.getLargeCarIcon();
        }
    }

    /**
     * Same code-to-icon mapping as getTurningCarIconRes, read from the normal-icon setting.
     */
    private int getNormalCarIconRes() {
        switch (DriverAnimApollo.INSTANCE.getNormalCarIcon()) {
            case 0:
                return MapRouterDrawables.getDefaultCarIcon();
            case 1:
                return MapRouterDrawables.getLargeCarIcon();
            case 2:
                return MapRouterDrawables.getSmallCarIcon();
            default:
                return MapRouterDrawables.getLargeCarIcon();
        }
    }

    /**
     * Car位置更新时被调用
     *
     * @param loc 定位
     */
    @Override
    public void onLocationChanged(DIDILocation loc, List<DIDILocation> nearbyLocations) {
        // Converts every nearby location; a null or empty list becomes an empty list rather than
        // null. Without a navigator the update is dropped.
        if (shareTrack != null) {
            List<MapLocation> nearby = new ArrayList<>();
            if (null != nearbyLocations && !nearbyLocations.isEmpty()) {
                int size = nearbyLocations.size();
                for (int i = 0; i < size; i++) {
                    nearby.add(LocationConverter.toModelLocation(nearbyLocations.get(i)));
                }
            }
            shareTrack.onLocationChanged(LocationConverter.toModelLocation(loc), nearby);
        }
    }

    /**
     * Pausing calls pauseTracking but resuming calls resumeNav; these two calls are the pair used
     * here.
     */
    @Override
    public void setTrackingPaused(boolean pause) {
        if (shareTrack != null) {
            if (pause) {
                shareTrack.pauseTracking();
            } else {
                shareTrack.resumeNav();
            }
        }
    }

    /**
     * Receives the navigator's track-view events. Each handler checks uiListener for null, because
     * the listener passed to the constructor may be null.
     */
    private final ShareTrackView shareTrackCallback = new TrackEventListener() {

        @Override
        public void onArriveDestination() {
            RouterUtils.logDebugFormat(TAG, "=onArriveDestination");
            if (null != uiListener) {
                uiListener.onArrived();
            }
            // 自动收起埋点
            if (MapVendorProvider.isTrackEnabled()) {
                trackAutoClose();
            }
        }

        // A route refresh is reported to the UI as onSignalRestored.
        @Override
        public void onRouteRefresh() {
            if (null != uiListener) {
                uiListener.onSignalRestored();
            }
        }

        // Handles changes in remaining time or distance: it pushes road info while navigating,
        // then sends remaining figures to the feature modules, street view, driving cost and the
        // UI, skipping repeats.
        @Override
        public void onRemainingTimeOrDistanceChanged() {
            RouterUtils.logDebugFormat(TAG, "onRemainingTimeOrDistanceChanged");

            // view and shareTrack are null after release, so a late event stops here.
            if (null == view || null == shareTrack) {
                return;
            }
            // While NaviManager is navigating, road info goes to the UI and the navigator's route
            // is cleared right after the snapshot is taken.
            if (NaviManager.getInstance().isNavigating()) {
                RoadInfo info = new RoadInfo();
                info.setNavIndex(shareTrack.getNavIndex());
                info.setNavName(shareTrack.getNavName());
                info.setManeuverIcon(shareTrack.getManeuverIcon());
                info.setTrafficShown(shareTrack.isTrafficShown());
                if (null != uiListener) {
                    uiListener.onRoadInfo(info);
                }
                shareTrack.clearRoute();
                Log.d("ShareTrackImpl", "cur guidance data: " + info.toString());
            }

            // With waypoints, remaining figures are measured to the next waypoint index; otherwise
            // -1 is passed.
            int toNextWaypointIndex = hasWaypoints ? getNextWaypointIndex() : -1;
            int remainMeters = shareTrack.getRemainMeters(toNextWaypointIndex);
            int remainMinutes = shareTrack.getRemainMinutes(toNextWaypointIndex);
            RouterUtils.logDebugFormat(TAG, "getRemainDistance=%d,getRemainTime=%d", remainMeters, remainMinutes);

            // Skips the rest when both values equal the last pair. Example: 1200 m / 5 min
            // followed by 1200 m / 5 min stops here, while 1150 m / 5 min continues. The stored
            // pair is the raw value, before the clamp further down.
            if (lastRemainMeters == remainMeters && lastRemainMinutes == remainMinutes) {
                RouterUtils.logDebugFormat(TAG, "lastMeters=%d,lastMinutes=%d", lastRemainMeters, lastRemainMinutes);
                return;
            }

            lastRemainMeters = remainMeters;
            lastRemainMinutes = remainMinutes;


            // Module dispatch and cost updates happen only while distance remains, so 0 or a
            // negative value skips them.
            if (remainMeters > 0) {
                // Without a matched point, -3 and -1 are passed as segment index and shape offset.
                int segmentIndex = shareTrack.getMatchedPoint() == null ? -3 : shareTrack.getMatchedPoint().segmentIndex;
                int shapeOffSet = shareTrack.getMatchedPoint() == null ? -1 : shareTrack.getMatchedPoint().shapeOffSet;
                DriverTrackInfo driverInfo = shareTrack.getStreetViewInfo();
                // routeId starts as the remaining meters and is replaced by the street-view info's
                // distance when that info exists.
                int routeId = remainMeters;
                if (null != driverInfo) {
                    routeId = driverInfo.distance;
                }
                currentRouteId = routeId;
                FeatureDispatcher.getInstance(context).dispatchToModules(routeId, remainMinutes, shareTrack.getCurSegIndex(), segmentIndex, shapeOffSet);

                StreetViewEngine.getInstance(context).onDriverInfo(shareTrack.getStreetViewInfo());

                // Matched-point coordinates are stored as E6 integers and divided by 1e6; for
                // example 39904200 becomes 39.9042.
                if (ApolloUtils.drivingCostEnabled && null != shareTrack.getMatchedPoint() && null != shareTrack.getMatchedPoint().point) {
                    DrivingCostManager.getInstance().updateCarPosition(shareTrack.getMatchedPoint().point.getLatitudeE6() / 1e6, shareTrack.getMatchedPoint().point.getLongitudeE6() / 1e6);
                }
                // Runs whenever distance remains, whether or not the driving-cost flag is on.
                DrivingCostManager.getInstance().updateRemainDistance(currentRouteId, context);
            }

            if (null == uiListener) {
                return;
            }

            // Values below 1 or equal to Integer.MAX_VALUE become 1, so the UI never sees 0 or the
            // max value; 0 m and MAX_VALUE minutes are both shown as 1.
            if (remainMeters < 1 || remainMeters == Integer.MAX_VALUE) {
                remainMeters = 1;
            }
            if (remainMinutes < 1 || remainMinutes == Integer.MAX_VALUE) {
                remainMinutes = 1;
            }
            if (DriverAnimApollo.INSTANCE.getTurnInfoEnable()) {
                uiListener.onRouteIdChanged(remainMeters, remainMinutes, hasWaypoints);
            }

            // When the treatment flag is on and the map vendor is not the HUAWEI-named one, the
            // shown distance is the segment remainder when valid (1 or more and not MAX_VALUE),
            // else it stays 1. In every other case it is the clamped remaining meters.
            int distWithTraffic = 1;
            if (DriverNavApolloConfig.INSTANCE.getEdaLeifengTreatment() && null != map && map.getCurrentVendor() != MapVendor.HUAWEI) { // 华为不显示
                int segmentRemain = shareTrack.getSegmentRemain(toNextWaypointIndex);
                if (segmentRemain >= 1 && segmentRemain != Integer.MAX_VALUE) {
                    distWithTraffic = segmentRemain;
                }
            } else {
                distWithTraffic = remainMeters;
            }

            uiListener.onRemainingChanged(distWithTraffic, remainMinutes);

            // Reports the first remaining distance once, after clamping, until release resets the
            // flag.
            if (needsFirstUpdate) {
                needsFirstUpdate = false;
                DrivingCostReporter.reportFirstRemain(orderInfo, remainMeters);
            }
        }

        @Override
        public void onMockedRoute(List<LatLng> mockedPoints, long time) {
            if (null != uiListener) {
                uiListener.onRoutePointsChanged(mockedPoints, time);
            }
        }

        @Override
        public void onVoiceEvent(String tts, int priority) {
            if (null != uiListener) {
                uiListener.onVoiceEvent(tts, priority);
            }
        }

        @Override
        public void onNavigationStarted() {
            if (null != uiListener) {
                uiListener.onRouteRequestStart();
            }
        }

        @Override
        public void onNavigationStopped() {
            if (null != uiListener) {
                uiListener.onNavigationStopped();
            }
        }

        // A navigation update is reported to the UI as onSignalLost, and onPointChanged below is
        // reported as onEtaDistanceChanged.
        @Override
        public void onNavigationUpdated() {
            if (null != uiListener) {
                uiListener.onSignalLost();
            }
        }

        @Override
        public void onPointChanged(int currentPoint, int nextSegmentIndex) {
            if (null != uiListener) {
                uiListener.onEtaDistanceChanged(currentPoint, nextSegmentIndex);
            }
        }

        @Override
        public void onScrollChanged(int scrollX, int scrollY) {
            if (null != uiListener) {
                uiListener.onScrollChanged(scrollX, scrollY);
            }
        }

        @Override
        public void onEvent(IntersectionInfo intersection) {
            if (null != uiListener) {
                uiListener.onIntersectionInfo(intersection);
            }
        }
    };

    /**
     * Handles the navigator's route-search lifecycle: start of a search, then its result.
     */
    private final TrackUploadListener searchRouteCallback = new TrackUploadListener() {
        @Override
        public void onUploadStart() {
            RouterUtils.logDebugFormat(TAG, "=onBeginToSearch");
            DrivingCostManager.getInstance().onRouteSearch();
        }

        // The result follows one of three branches, chosen by the ext code string: a general
        // failure code, a nearby-route code that counts as a failure only under certain settings,
        // and otherwise a normal result.
        @Override
        public void onUploadData(ArrayList<LocationFix> routes, String ext) {
            RouterUtils.logDebugFormat(TAG, "==ISearchRouteCallback.onSearchFinished: routes size %d, msg:%s", routes == null ? 0 : routes.size(), ext);
            if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("30000")) {
                // The failure toast shows at most once per 60 seconds across all instances, since
                // the timestamp is static. A failure at t and another at t+30 s gives one toast,
                // but onRouteReceiveFailed fires both times.
                if (view != null && (System.currentTimeMillis() - lastFailToastTime > 60000)) {
                    RouterUtils.showToast(view.getApplicationContext(),
                            view.getApplicationContext().getResources().getString(R.string.map_router_calculate_fail));
                    lastFailToastTime = System.currentTimeMillis();
                }
                if (null != uiListener) {
                    uiListener.onRouteReceiveFailed();
                }
            } else if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("30011") && view != null
                    && !RouterUtils.isNearbyNavAllowed(view.getApplicationContext())
                    && !RouterUtils.isShortRouteAllowed(view.getApplicationContext())) {
                RouterUtils.showToast(view.getApplicationContext(),
                        view.getApplicationContext().getResources().getString(R.string.map_router_cannot_nav_nearby));
                if (null != uiListener) {
                    uiListener.onRouteReceiveFailed();
                }
            } else {
                // Null or empty routes mean failure even without an error code.
                if (null == routes || 0 >= routes.size()) {
                    RouterUtils.logDebugFormat(TAG, "sync calc route failed");
                    if (null != uiListener) {
                        uiListener.onRouteReceiveFailed();
                    }
                    return;
                }

                RouterUtils.logDebugFormat(TAG, "sync calc route ok");
                // Only the first route is used; it becomes currentRoute, which
                // getNextWaypointIndex reads.
                currentRoute = routes.get(0);
                notifyRouteUpdate(currentRoute);
                if (null == currentRoute) {
                    return;
                }

                // The last route id is recorded only for a non-null route; a null first route
                // returns above after the cost update is skipped.
                SctxDataManager.getInstance(context).setLastRouteId(currentRoute.getRouteTag());

                // The routeInfo tag, airport hint and street-view updates happen only when
                // routeInfo was given through setOrderParams.
                if (null != routeInfo) {
                    routeInfo.setTag(currentRoute.getRouteTag());
                    AirportHintManager.getInstance(context).setTipsData(currentRoute.getPickupHint());
                    StreetViewEngine.getInstance(context).updateHint(currentRoute.getPickupHint());
                    StreetViewTracker.getInstance().setRouteId(currentRoute.getRouteTag());
                    StreetViewTracker.getInstance().setEdaText(currentRoute.getEdaText());
                }

                if (null != uiListener) {
                    uiListener.onRouteReceived(currentRoute);
                }
            }
        }
    };

    /**
     * Handles off-route searches: deviation start, reroute result and retry failure.
     */
    private TrackDataListener offRouteCallback = new TrackDataListener() {
        // A deviation resets the driving-cost search state and street view before the UI learns of
        // it.
        @Override
        public void onTrackStart() {
            RouterUtils.logDebugFormat(TAG, "=onOffRoute");
            DrivingCostManager.getInstance().onRouteSearch();

            if (null != uiListener) {
                uiListener.onDeviation();
            }
            StreetViewEngine.getInstance(context).onReset();
        }

        // It dereferences view for the network check, so it assumes release has not run.
        @Override
        public void onTrackData(ArrayList<LocationFix> routes) {
            RouterUtils.logDebugFormat(TAG, "===SearchOffRouteCallback onFinishToSearch: routes size:%d", routes == null ? 0 : routes.size());
            // Empty results count as a reroute failure; the network toast shows only when the
            // device is offline.
            if (null == routes || 0 >= routes.size()) {
                if (!RouterUtils.isNetworkConnected(view.getApplicationContext())) {
                    RouterUtils.showToast(view.getApplicationContext(),
                            view.getApplicationContext().getResources().getString(R.string.map_router_off_nav_failed_by_net));
                }
                if (null != uiListener) {
                    uiListener.onRerouteFailed();
                }
                return;
            }

            // currentRoute is not replaced here, so the next-waypoint index still comes from the
            // last route-search result.
            LocationFix route = routes.get(0);
            notifyRouteUpdate(route);
            if (null != route) {
                SctxDataManager.getInstance(context).setLastRouteId(route.getRouteTag());
            }

            // The hint and street-view tracker updates happen only when uiListener is set.
            if (null != uiListener) {
                uiListener.onRerouteSuccess(routes.get(0));
                AirportHintManager.getInstance(context).setTipsData(routes.get(0).getPickupHint());
                StreetViewEngine.getInstance(context).updateHint(routes.get(0).getPickupHint());
                StreetViewTracker.getInstance().setRouteId(routes.get(0).getRouteTag());
                StreetViewTracker.getInstance().setEdaText(routes.get(0).getEdaText());
            }
        }

        // A retry failure reports reroute failure, with a network toast only when the device is
        // offline.
        @Override
        public void onTrackEnd() {
            RouterUtils.logDebugFormat(TAG, "==SearchOffRouteCallback onRetryFail");

            if (!RouterUtils.isNetworkConnected(view.getApplicationContext())) {
                RouterUtils.showToast(view.getApplicationContext(),
                        view.getApplicationContext().getResources().getString(R.string.map_router_off_nav_failed_by_net));
            }

            if (null != uiListener) {
                uiListener.onRerouteFailed();
            }
        }
    };

    /**
     * 0 without a navigator, the same as the other remaining-value getters.
     */
    @Override
    public int getRemainTime() {
        if (shareTrack != null) {
            return shareTrack.getRemainTime();
        }
        return 0;
    }

    /**
     * 剩余距离
     */
    @Override
    public int getRemainMeters() {
        // -1 is the argument the remaining-change handler uses when there are no waypoints; 0 is
        // returned when no navigator exists.
        if (shareTrack != null) {
            return shareTrack.getRemainMeters(-1);
        }
        return 0;
    }

    @Override
    public int getRemainMinutes() {
        if (shareTrack != null) {
            return shareTrack.getRemainMinutes(-1);
        }
        return 0;
    }

    @Override
    public void setRouteVisible(boolean visible) {
        if (shareTrack != null) {
            shareTrack.setRouteLineVisible(visible);
        }
    }

    @Override
    public void setCarVisible(boolean visible) {
        if (shareTrack != null) {
            shareTrack.setCarVisible(visible);
        }
    }

    @Override
    public void setLineVisible(boolean visible) {
        if (shareTrack != null) {
            shareTrack.setLineVisible(visible);
        }
    }

    @Override
    public boolean isNavigating() {
        return shareTrack != null && shareTrack.isNavigating();
    }

    @Override
    public boolean isRouteOffTrack() {
        return shareTrack != null && shareTrack.isRouteOffTrack();
    }

    /**
     * The mode is cached before the vendor check, so a start call applies it even when it is
     * skipped now; with a null map it is not cached at all.
     */
    @Override
    public void setCameraMode(CameraMode cameraMode) {
        if (null == map) {
            return;
        }
        this.cameraMode = cameraMode;
        if (map.getCurrentVendor() == MapVendor.Empty && !RouterUtils.isEmptyVendorSupported(context)) {
            RouterUtils.logDebugFormat(TAG, "won't setCameraMode");
            return;
        }
        if (shareTrack != null) {
            shareTrack.setCameraMode(cameraMode);
        }
    }

    @Override
    public void setCarHeadUp(boolean enable) {
        if (shareTrack != null) {
            shareTrack.setCarHeadUp(enable);
        }
    }

    @Override
    public void refreshView() {
        if (null != shareTrack) {
            shareTrack.refreshView();
        }
    }

    @Override
    public void setRouteName(String routeName) {
        if (null != shareTrack) {
            shareTrack.setNavEndName(routeName);
        }
    }

    /**
     * The distance is passed straight to the navigator as its zoom level.
     */
    @Override
    public void setDriveDistance(double distance) {
        if (null != shareTrack) {
            shareTrack.setZoomLevel(distance);
        }
    }

    @Override
    public NavSkinLayer getNavSkinLayer() {
        if (null != shareTrack) {
            return shareTrack.getNavSkin();
        }
        return null;
    }

    /**
     * The flag is cached even without a navigator, but only a newly created navigator reads it.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        if (null != shareTrack) {
            shareTrack.setTrafficBarVisibility(enabled);
        }
    }

    @Override
    public void setRouteHighlight(boolean showCar) {
        if (null != shareTrack) {
            shareTrack.setRouteHighlight(showCar);
        }
    }

    @Override
    public void clearLayers() {
        if (null != shareTrack) {
            shareTrack.clearLayers();
        }
    }

    /**
     * Cached so each start call can set it on the navigator again.
     */
    @Override
    public void setPointAdjuster(PointAdjuster pointAdjuster) {
        trackCallback = pointAdjuster;
        if (null != shareTrack) {
            shareTrack.setBusinessEventCallback(pointAdjuster);
        }
    }

    /**
     * Cached so start calls and updatePickupPoint can reapply it.
     */
    @Override
    public void setGuidanceTag(String tag) {
        this.guidanceTag = tag;
        if (null != shareTrack) {
            shareTrack.setMultiSctxGroup(tag);
        }
    }

    /**
     * 返回当前导航段的索引
     */
    private int getNextWaypointIndex() {
        // Returns -1 when there is no route, the step list is null or empty, or the first step is
        // null; otherwise it returns the first step's index.
        if (null == currentRoute) {
            return -1;
        }

        List<RoutePoint2> steps = currentRoute.getSteps();
        if (null == steps || 0 >= steps.size()) {
            return -1;
        }

        RoutePoint2 next = steps.get(0);
        if (null == next) {
            return -1;
        }

        return next.index;
    }

    /**
     * Static, so all instances share it; it starts at 0, so the first failure always passes the
     * 60-second check.
     */
    private static long lastFailToastTime;

    /**
     * Records currentRouteId, the last dispatched distance, as the close value of the
     * automatic-close event.
     */
    private void trackAutoClose() {
        EventTracker tracker = new EventTracker(orderInfo, routeInfo);
        tracker.setCloseEda(currentRouteId);
        tracker.trackEvent("map_d_navi_close_auto", new String[]{EventTracker.closeEda,EventTracker.naviType});
    }

    private void trackNaviEnd() {
        new EventTracker(orderInfo, routeInfo).trackEvent("map_d_navi_end",EventTracker.naviType);
    }

    /**
     * Passes the route key to driving cost only when the cost flag is on and the location is
     * non-null.
     */
    private void notifyRouteUpdate(LocationFix location) {
        if (!ApolloUtils.drivingCostEnabled) {
            return;
        }
        if (null == location) {
            return;
        }
        DrivingCostManager.getInstance().setRouteKey(location.getRouteKey());
    }
}

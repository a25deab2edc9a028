package com.didichuxing.map.maprouter.sdk.business.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.DidiMap2;
import com.didi.map.global.component.driveromega.element.ElementTracker;
import com.didi.map.global.component.driveromega.element.SceneCheckConfig;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.route.RouteRequest;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.ParkingData;
import com.didichuxing.map.maprouter.sdk.business.Business;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessListener;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessView;
import com.didichuxing.map.maprouter.sdk.business.contract.MapController;
import com.didichuxing.map.maprouter.sdk.business.contract.OrderMapHost;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.business.contract.RouteRenderer;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewControl;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewControlImpl;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationManager;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.RoadInfo;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.ShareTrackListener;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationCache;
import com.didichuxing.bigdata.dp.locsdk.h;

import com.didi.map.sdk.psglocation.PsgWalkingLocComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the business flows that BusinessCreator makes for a navigation state. It holds the
 * router view, its map, the state's order and points, and runs the flow's hooks: a state set
 * configures the flow, adds its modules, draws its markers and route and starts the light scene's
 * element checks; a stop leaves the checked scenes and then tells the caller.
 */
public abstract class BaseBusinessImpl extends Business {

    protected IMapRouterContract.IViewInternal view;
    protected Context context;
    protected DidiMap2 map;
    protected NavDelegate contract;
    protected OrderInfo orderInfo;
    /** The order's start (the state's nav info: the pick-up point) and its end (its data provider: the destination). */
    protected NamedPoint startPoint;
    protected NamedPoint endPoint;
    /** The flow's layers and best-view settings, which its modules share. */
    protected BusinessInfo appConfig = new BusinessInfo();
    protected Handler handler = new Handler(Looper.getMainLooper());
    /** The flow's modules: markers, route lines, camera and navigation, order events. */
    protected BusinessView psgPresenter;
    protected RouteRenderer locationPresenter;
    protected MapController cameraPresenter;
    protected BusinessListener businessListener;
    /** The light scene whose elements are checked, and its check config. */
    protected SceneType sceneType;
    protected SceneCheckConfig driverOmegaElement;
    protected boolean started;
    protected boolean stopped;
    protected boolean resumed;
    /** The driver's last fix, which the flow draws and routes from. */
    protected DIDILocation location;
    /** The order's route data that the navigation shares: route id (tag), end point, parking. */
    protected RouteParams xData = new RouteParams();
    /** The route that the navigation module last received. */
    protected LocationFix naviRoute;
    protected BestViewControl bestView;
    /** The carpool's way points, in the order the flow drives them. */
    protected List<RoutePoint> carpoolWayPoints;
    /** The flow's automatic navigation launch and its light navigation resume. */
    protected Runnable pendingRunnable;
    protected Runnable resumeRunnable;
    protected boolean navButtonClicked;
    protected boolean innerNavPending;
    private final List<Object> modules = new ArrayList<>();
    /** The map's margins that the router view hands on; the modules keep their elements inside. */
    protected Padding margin;
    /** Joins the flow's modules for the camera: its listeners hear of camera moves and the route. */
    protected final OrderMapHost cameraModeController;
    private PsgWalkingLocComponent psgLocation;

    /** A user's gesture on the map holds the best view back for a while. */
    protected final OnMapGestureListener mapGestureListener = new OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            if (bestView != null) {
                bestView.onUserGesture();
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }
    };

    /** The driver's fixes reach the navigation module and the markers while the flow runs. */
    private final com.didichuxing.bigdata.dp.locsdk.f locationListener = new com.didichuxing.bigdata.dp.locsdk.f() {
        @Override
        public void a(DIDILocation fix) {
            onDriverLocation(fix);
        }

        @Override
        public void a(int code, h error) {
        }

        @Override
        public void a(String name, int status, String detail) {
        }
    };

    /** The navigation module's events that the flow acts on: a new route and the distance left. */
    private final ShareTrackListener.OverlayLayer naviEvents = new ShareTrackListener.OverlayLayer() {
        @Override
        public void onNavigationStopped() {
        }

        @Override
        public void onRerouteSuccess(LocationFix route) {
            onNewNaviRoute(route);
        }

        @Override
        public void onRerouteFailed() {
        }

        @Override
        public void onDeviation() {
        }

        @Override
        public void onRouteRequestStart() {
        }

        @Override
        public void onRouteReceived(LocationFix route) {
            onNewNaviRoute(route);
        }

        @Override
        public void onRouteReceiveFailed() {
        }

        @Override
        public void onEtaDistanceChanged(int eta, int distance) {
        }

        @Override
        public void onRouteIdChanged(int routeId, int newRouteId, boolean needSend) {
        }

        @Override
        public void onRoutePointsChanged(List<LatLng> points, long myLocationIndex) {
        }

        @Override
        public void onArrived() {
            onFinish();
        }

        @Override
        public void onVoiceEvent(String text, int voiceType) {
        }

        @Override
        public void onSignalLost() {
        }

        @Override
        public void onSignalRestored() {
        }

        @Override
        public void onRoadInfo(RoadInfo info) {
        }

        @Override
        public void onIntersectionInfo(IntersectionInfo info) {
        }

        @Override
        public void onRemainingChanged(int meters, int minutes) {
            onLeftInfoChanged(meters, minutes);
        }
    };

    public BaseBusinessImpl(IMapRouterContract.IViewInternal view) {
        this.view = view;
        this.context = view.getApplicationContext();
        this.map = view.getMapView() == null ? null : view.getMapView().getMap();
        this.bestView = new BestViewControlImpl(view, appConfig);
        this.cameraModeController = new RouteEventDispatcher(appConfig);
    }

    @Override
    public void setMargin(Padding margin) {
        this.margin = margin;
        if (cameraPresenter != null) {
            cameraPresenter.setRouteDetail(margin);
        }
        if (locationPresenter != null) {
            locationPresenter.showRouteInfo(margin);
        }
    }

    @Override
    public void setContract(NavDelegate contract) {
        if (contract == null) {
            return;
        }
        this.contract = contract;
        this.orderInfo = contract.getOrderInfo();
        // A point that a flow set before calling up is kept when the state gives none.
        if (contract.getNavInfo() != null) {
            startPoint = contract.getNavInfo();
        }
        if (contract.getNavDataProvider() != null) {
            endPoint = contract.getNavDataProvider();
        }
        stopped = false;
        if (location == null) {
            location = LocationConverter.getLastLocation(context);
        }
        configureCapabilities(contract);
        initNaviModules();
        bindSkinListeners();
        updateMapMarkers();
        updateNavRoute();
        initLightSceneCheck();
        started = true;
    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType type) {
        stopped = true;
        started = false;
        LocationManager.getInstance().stopLocationUpdates(context, locationListener);
        if (map != null) {
            map.removeMapGestureListener(mapGestureListener);
        }
        leaveLightScene();
        leaveFullScene();
        // The dispatcher destroys the business only once this is told.
        if (callback != null) {
            callback.onEvent();
        }
    }

    @Override
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    @Override
    public boolean isActive() {
        return started && !stopped;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public NavSkinLayer getRouteView() {
        return view == null ? null : view.getNavSkin();
    }

    @Override
    public void refresh() {
        updateMapMarkers();
        updateNavRoute();
    }

    /** The local navigation that the router opens runs in this flow, under its navigation mode. */
    @Override
    public int getIndex(RouteRequest route, BaseNavItem item) {
        return contract == null ? 0 : contract.getNavMode();
    }

    /** No flow knows a parking spot of its own. */
    @Override
    public ParkingData getParkingData(int naviMode) {
        return null;
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        LocationManager.getInstance().stopLocationUpdates(context, locationListener);
        stopPsgLocation();
        if (bestView != null) {
            bestView.reset();
        }
        ElementTracker.INSTANCE.leaveScene(sceneType);
        driverOmegaElement = null;
        cameraPresenter = null;
    }

    /** Adds a map module; it serves the flow by what it is: markers, route, camera and navigation, order events. */
    protected void addModule(Object module) {
        if (module == null) {
            return;
        }
        modules.add(module);
        if (module instanceof BusinessView) {
            setRouteBusiness((BusinessView) module);
            cameraModeController.attachCallback((BusinessView) module);
        }
        if (module instanceof RouteRenderer) {
            setRouteRenderer((RouteRenderer) module);
            cameraModeController.attachRouter((RouteRenderer) module);
        }
        if (module instanceof MapController) {
            setMapController((MapController) module);
            cameraModeController.attachController((MapController) module);
        }
        if (module instanceof BusinessListener) {
            setBusinessListener((BusinessListener) module);
        }
    }

    /** Hands the order to the modules, joins the navigation's events and follows the driver's fixes. */
    protected void startModules() {
        cameraModeController.showOrder(orderInfo, xData);
        for (Object module : modules) {
            if (module instanceof BusinessView) {
                ((BusinessView) module).bindOrder(orderInfo, xData);
            }
            if (module instanceof RouteRenderer) {
                ((RouteRenderer) module).showOrderMarker(orderInfo, xData);
            }
            if (module instanceof MapController) {
                ((MapController) module).bindOrderInfo(orderInfo, xData);
                ((MapController) module).setOverlayLayer(naviEvents);
            }
            if (module instanceof BusinessListener) {
                ((BusinessListener) module).onBusinessChanged(contract);
                ((BusinessListener) module).onOrderChanged(orderInfo, xData);
            }
        }
        if (map != null) {
            map.addMapGestureListener(mapGestureListener);
        }
        LocationManager.getInstance().startLocationUpdates(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener);
    }

    protected void onDriverLocation(DIDILocation fix) {
        if (fix == null || stopped) {
            return;
        }
        location = fix;
        if (cameraPresenter != null) {
            cameraPresenter.updateLocation(fix, LocationCache.getInstance().getRecentLocations(20));
        }
        if (psgPresenter != null) {
            psgPresenter.updateDriverLocation(fix);
        }
    }

    /** The navigation module received a route (a new one or a reroute). */
    public void onNewNaviRoute(LocationFix route) {
        naviRoute = route;
    }

    /** The route id that the navigation wrote to the order's route data. */
    protected String getRouteId() {
        return xData == null ? "" : xData.getTag();
    }

    /** Fits the flow's elements again, at once. */
    protected void refreshBestView() {
        updateBestView(false, 0);
    }

    protected void updateBestView(boolean followCar, int delayMillis) {
        if (bestView != null) {
            bestView.scheduleBestView(contract, followCar, delayMillis);
        }
    }

    protected void setCameraMode(CameraMode mode) {
        CameraMode cameraMode = mode == null ? CameraMode.CAR_HEAD_UP : mode;
        if (bestView != null) {
            bestView.setCameraMode(cameraMode);
        }
        if (cameraPresenter != null) {
            cameraPresenter.setCameraMode(cameraMode);
        }
    }

    /** Seconds before the navigation is launched by itself: at once after the driver launched it. */
    protected int getCountdown() {
        return navButtonClicked ? 0 : 10;
    }

    /** The parking state of the point the flow leaves, for the next flow's parking prompt. */
    protected int getPointParking() {
        return ParkingData.POINT.getStatus();
    }

    /** The distance and time left, shown on the navigation bar. */
    protected void updateEtaText(int leftDistance, int leftTime) {
        if (cameraPresenter != null) {
            NamedPoint end = getNavEndPoint();
            cameraPresenter.setInfoText(leftDistance + "," + leftTime, end == null ? "" : end.name);
        }
    }

    protected void updateScreenWidth(int leftDistance, String tag) {
        RouterUtils.logDebugFormat(tag, "left distance %d", leftDistance);
    }

    /** The point the driver navigates to changed: the running navigation switches to it. */
    protected void onStartPointChanged(NamedPoint point, com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot snapshot) {
        if (businessListener != null && point != null) {
            businessListener.onRouteError(point, getRouteId(), contract == null ? 0 : contract.getNavMode());
        }
    }

    /** Shows the passenger's walking location while the flow waits for or drives to them. */
    protected void initPsgLocation() {
        if (psgLocation != null || map == null) {
            return;
        }
        psgLocation = new PsgWalkingLocComponent();
        psgLocation.create(context, map);
        psgLocation.setCallback((passenger, forcedStop) -> {
            if (psgPresenter != null && passenger != null) {
                com.didi.map.sdk.model.LocationInfo2 marker = new com.didi.map.sdk.model.LocationInfo2();
                marker.setOrderId(orderInfo == null ? "" : orderInfo.getOrderId());
                com.didi.common.map.model.GeoPoint position = new com.didi.common.map.model.GeoPoint();
                position.latitude = passenger.getLatitude();
                position.longitude = passenger.getLongitude();
                marker.setLocation(position);
                psgPresenter.addMapElement(marker);
            }
        });
        psgLocation.start();
    }

    protected void stopPsgLocation() {
        if (psgLocation != null) {
            psgLocation.stop();
            psgLocation.destroy();
            psgLocation = null;
        }
    }

    /** Schedules the light navigation's resume ({@link #resumeRunnable}) after the map came back. */
    protected void scheduleResume() {
    }

    @Override
    public void onMapResumed() {
        if (resumeRunnable != null && isActive()) {
            scheduleResume();
        }
    }

    /** When the driver passed the carpool's last pass point; none by default. */
    protected long getPassPointTimestamp() {
        return 0;
    }

    protected void setRouteBusiness(BusinessView routeBusiness) {
        psgPresenter = routeBusiness;
    }

    protected void setRouteRenderer(RouteRenderer renderer) {
        locationPresenter = renderer;
    }

    protected void setMapController(MapController controller) {
        cameraPresenter = controller;
    }

    protected void setBusinessListener(BusinessListener listener) {
        businessListener = listener;
    }

    /** Shows or hides the skin's traffic report button (the skin gives it as its recenter view). */
    protected void initFeedbackView(boolean visible, int bottomMargin) {
        View button = view == null || view.getMapSkin() == null ? null : view.getMapSkin().getRecenterView();
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void enableTrafficLayer(boolean enabled) {
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    /** Attaches the flow's listeners to the skin and the map once its modules are in. */
    protected void bindSkinListeners() {
    }

    /** Puts the camera back into the flow's own mode. */
    protected void resetCameraMode() {
    }

    /** The camera is in a speed-camera area, and whether it is recording. */
    public void setCameraState(boolean isCamArea, boolean cameraRec) {
    }

    /** The flow's own best view and capabilities for the state. */
    public abstract void configureCapabilities(NavDelegate contract);

    /** Adds the flow's map modules. */
    public abstract void initNaviModules();

    /** Draws the flow's markers. */
    public abstract void updateMapMarkers();

    /** Draws or refreshes the flow's route. */
    public abstract void updateNavRoute();

    /** Called when the navigation to the flow's point ends. */
    public abstract void onFinish();

    /** The distance and time left to the flow's point changed. */
    public abstract void onLeftInfoChanged(int leftDistance, int leftTime);

    /** The point the flow navigates to, and its change. */
    public abstract NamedPoint getNavEndPoint();

    protected abstract void setNavEndPoint(NamedPoint point);

    /** Builds the light scene's element checks ({@link #sceneType}, {@link #driverOmegaElement}). */
    protected void initLightSceneCheck() {
    }

    /** Checks the full navigation's elements; only its trip info when {@code tripInfoOnly}. */
    protected void addFullSceneCheck(boolean tripInfoOnly) {
    }

    protected void leaveFullScene() {
    }

    protected void leaveLightScene() {
        ElementTracker.INSTANCE.leaveScene(sceneType);
    }

    /** Checks the light scene again once the full navigation has closed. */
    protected void resumeLightSceneCheck() {
    }
}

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
import com.didichuxing.map.maprouter.sdk.business.contract.RouteRenderer;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;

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
    /** The point the flow drives to or waits at, and the trip's other end. */
    protected NamedPoint startPoint;
    protected NamedPoint endPoint;
    /** The flow's layers and best-view settings, which its modules share. */
    protected BusinessInfo appConfig = new BusinessInfo();
    protected final Handler handler = new Handler(Looper.getMainLooper());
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

    public BaseBusinessImpl(IMapRouterContract.IViewInternal view) {
        this.view = view;
        this.context = view.getApplicationContext();
        this.map = view.getMapView() == null ? null : view.getMapView().getMap();
    }

    @Override
    public void setContract(NavDelegate contract) {
        if (contract == null) {
            return;
        }
        this.contract = contract;
        this.orderInfo = contract.getOrderInfo();
        // A point that a flow set before calling up is kept when the state gives none.
        if (contract.getNavDataProvider() != null) {
            startPoint = contract.getNavDataProvider();
        }
        if (contract.getNavInfo() != null) {
            endPoint = contract.getNavInfo();
        }
        stopped = false;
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
        ElementTracker.INSTANCE.leaveScene(sceneType);
        driverOmegaElement = null;
        cameraPresenter = null;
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

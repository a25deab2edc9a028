/*
 * Abstract map business for an order preview. setContract picks the start point, hooks camera and
 * gesture listeners, and centres the initial camera on the last known location or the current
 * target. It then schedules a best-view refresh, reports invalid points, and starts zoom tracking
 * and scene checks. Three flags carry state between the listeners. routeReady is set by the
 * camera-mode controller. The first map-stable callback after that checks whether the end point
 * lies in the visible rect and records inBestView, and later camera changes report the first time
 * the end point enters it. stop unhooks all of this, and subclasses supply dispatchOrderInfo and
 * startInnerNav.
 */
package com.didichuxing.map.maprouter.sdk.business.playorder;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.MapVendor;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.Projection;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.driveromega.element.ElementTracker;
import com.didi.map.global.component.driveromega.element.SceneCheckConfig;
import com.didi.map.global.component.driveromega.loading.ReporterManager;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didi.map.sdk.sharetrack.common.StatsReporter;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.NoOpGestureListener;
import com.didichuxing.map.maprouter.sdk.business.RouteOverlayBusiness;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;
import com.didichuxing.map.maprouter.sdk.business.base.RouteDelegate;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.contract.OrderMapHost;
import com.didichuxing.map.maprouter.sdk.business.state.OrderState;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.tracking.OrderTracker;
import com.didichuxing.map.maprouter.sdk.modules.polyline.PolylineFactory;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.util.VisibleRegionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class OrderBusinessImpl extends BaseBusinessImpl {
    /**
     * Set by routeListener; until it is true, onMapStable skips the best-view check.
     */
    private boolean routeReady = false;
    /**
     * Set once by the first qualifying onMapStable; onCameraChange does nothing before that.
     */
    private boolean bestViewChecked = false;
    /**
     * Never reset, and both listeners send gd_map_view_sw only while it is false, so that event
     * fires at most once per instance.
     */
    private boolean endPointInView = false;
    /**
     * 1 if the end point was inside the rect at the best-view check, else 0. It is sent as the
     * inbest extra.
     */
    private int inBestView = 0;
    private MapZoomChangeTracking zoomTracker;

    public OrderBusinessImpl(IMapRouterContract.IViewInternal iViewInternal) {
        super(iViewInternal);
    }

    OnCameraChangeListener cameraChangeListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

            // Runs only after the best-view check and only until the end point has been seen, so a
            // camera move after a miss can still produce the event with inbest 0.
            if (!bestViewChecked || endPointInView || map == null || margin == null || context == null) {
                return;
            }

            Rect bestRect = VisibleRegionUtils.computeVisibleRect(context, map, margin);
            Projection mapUI = map.getProjection();
            if (mapUI != null && endPoint != null) {
                //判断endpoint是否在屏幕内

                PointF endPointF = mapUI.toScreenLocation(endPoint.position);

                // Strict comparisons: a point exactly on a rect edge counts as outside.
                if (endPointF != null &&
                        endPointF.x > bestRect.left && endPointF.x < bestRect.right
                        && endPointF.y > bestRect.top && endPointF.y < bestRect.bottom
                        ) {
                    RouterUtils.logDebugFormat("OrderBusinessImpl", "终点在屏幕内,埋点：inbest=" + inBestView);
                    endPointInView = true;
                    Map<String, Object> omegaParams = new HashMap<>();
                    omegaParams.put("inbest", inBestView);
                    new EventTracker(orderInfo, xData).setExtras(omegaParams).trackEvent("gd_map_view_sw");
                }
            }
        }
    };


    NoOpGestureListener cameraIdleListener = new NoOpGestureListener() {
        @Override
        public void onMapStable() {
            super.onMapStable();
            if (bestViewChecked || !routeReady || map == null || margin == null || context == null) {
                return;
            }
            // Set before the projection lookup, so the check runs once even when the projection or
            // end point is missing.
            bestViewChecked = true;
            Rect bestRect = VisibleRegionUtils.computeVisibleRect(context, map, margin);

            Projection mapUI = map.getProjection();
            if (mapUI != null && endPoint != null) {
                //判断endpoint是否在屏幕内
                PointF endPointF = mapUI.toScreenLocation(endPoint.position);
                if (endPointF != null &&
                        endPointF.x > bestRect.left && endPointF.x < bestRect.right
                        && endPointF.y > bestRect.top && endPointF.y < bestRect.bottom
                        ) {
                    inBestView = 1;
                    // If a camera change already reported the end point, this check only updates
                    // inBestView and sends nothing.
                    if (!endPointInView) {
                        endPointInView = true;
                        Map<String, Object> omegaParams = new HashMap<>();
                        omegaParams.put("inbest", inBestView);
                        new EventTracker(orderInfo, xData).setExtras(omegaParams).trackEvent("gd_map_view_sw");
                    }
                } else {
                    inBestView = 0;
                }
            }
        }
    };

    OrderMapHost.CameraListener routeListener = new OrderMapHost.CameraListener() {
        @Override
        public void onCameraChanged(boolean zoomChanged, boolean isBoundsVisible) {
            // Any camera change or idle from the controller marks the route as ready for the
            // best-view check.
            routeReady = true;
        }

        @Override
        public void onCameraIdle() {
            routeReady = true;
        }
    };

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 999 calls updateBestView(false, 0). setContract sends it after 800 ms
                // and a new route after 50 ms, each removing a pending one first.
                case 999:
                    updateBestView(false, 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContract(NavDelegate state) {
        RouterUtils.logDebugFormat("OrderBusinessImpl", "OrderBusiness --start");
        // The start point comes from the first business-list entry. It is assigned before
        // super.setContract runs.
        if (state != null && state instanceof OrderState && state.getBusinessList() != null && state.getBusinessList().size() > 0) {
            // A state that is not an OrderState, or has an empty list, leaves startPoint
            // unchanged.
            RoutePoint startPointPri = state.getBusinessList().get(0);
            startPoint = new NamedPoint(startPointPri.getLatLng(), startPointPri.getLabel());
        }
        super.setContract(state);

        OrderTracker.INSTANCE.setOrderInfo(orderInfo);

        if (map != null) {
            if (map.getCameraPosition() != null) {
                RouterUtils.logDebugFormat("OrderBusinessImpl", "before camera bearing: " + map.getCameraPosition().bearing + " tilt: " + map.getCameraPosition().tilt
                        + " zoom:" + map.getCameraPosition().zoom);
            }

            // Both listeners added here are removed again in stop.
            map.addOnCameraChangeListener(cameraChangeListener);
            map.addMapGestureListener(cameraIdleListener);

            if (map.a() != null) {
                map.a().e(false);
                map.a().d(false);
                RouterUtils.logDebugFormat("OrderBusinessImpl", "OrderBusinessImpl_GL gesture disable");
            }

            // initial camera position
            CameraUpdate.CameraUpdateParams p = new CameraUpdate.CameraUpdateParams(
                    CameraUpdate.CameraUpdateParams.CameraUpdateType.CAMERA_POSITION);

            // center on the last known location, else on the current camera target
            DIDILocation didiLocation = com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(context);
            // Prefers the last known device location and falls back to the camera's current
            // target.
            if (didiLocation != null) {
                p.b = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                RouterUtils.logDebugFormat("TAG", "params loc: last");
            } else {
                p.b = map.getCameraPosition().target;
                RouterUtils.logDebugFormat("TAG", "params loc: target");
            }
            p.c = map.e() == MapVendor.DIDI ? 15.0 : 13.3f;
            p.j = 0;
            map.a(new CameraUpdate(p));

            if (map.getCameraPosition() != null) {
                RouterUtils.logDebugFormat("OrderBusinessImpl", "after camera bearing: " + map.getCameraPosition().bearing + " tilt: " + map.getCameraPosition().tilt
                        + " zoom:" + map.getCameraPosition().zoom);
            }

            RouterUtils.logDebugFormat("OrderBusinessImpl", "OrderBusinessImpl_GL map enter");
        }

        if (cameraModeController != null) {
            cameraModeController.addCameraListener(routeListener);
        }

        if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
            // Clears the bottom panel's navigation button listener while this business is active.
            view.getMapSkin().getBottomPanel().setNavBtnClickListener(null);
        }

        // Removing first keeps only one pending refresh. For example, a second setContract within
        // 800 ms restarts the delay.
        timeoutHandler.removeMessages(999);
        Message msg = Message.obtain();
        msg.what = 999;
        timeoutHandler.sendMessageDelayed(msg, 800);

        // Errors while reporting are caught, so a tracking failure does not abort the rest of
        // setup.
        try {
            reportPointValidity(state);
        } catch (Exception e) {
            RouterUtils.logDebugFormat("OrderBusinessImpl", "exception when track: " + e.getMessage());
        }

        // An empty id is used when there is no order info, and the tracker and scene monitor both
        // receive it.
        String orderId = orderInfo != null ? orderInfo.getOrderId() : "";
        zoomTracker = new MapZoomChangeTracking(map, orderId);
        // The loading started here is closed in onNewNaviRoute with endLoading or finishLoading on
        // the same first argument, 6.
        ReporterManager.getInstance().startLoading(6, 2);
        // Scene monitoring runs only when initLightSceneCheck has built a config; stop clears it
        // again.
        if (driverOmegaElement != null) {
            ElementTracker.INSTANCE.addMonitoredScene(map, sceneType, driverOmegaElement, orderId);
        }
    }


    @Override
    protected void resetCameraMode() {
        // When best view is enabled, the parent's camera reset is skipped entirely.
        if (ApolloUtils.isBestViewEnabled()) {
            return;
        }
        super.resetCameraMode();
    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType sceneType) {
        RouterUtils.logDebugFormat("OrderBusinessImpl", "OrderBusiness --stop");
        // Leaves the monitored scene and drops its config before the parent stops.
        ElementTracker.INSTANCE.leaveScene(this.sceneType);
        driverOmegaElement = null;
        super.stop(callback, sceneType);

        if (map != null) {
            map.removeOnCameraChangeListener(cameraChangeListener);
            map.removeMapGestureListener(cameraIdleListener);
        }

        if (cameraModeController != null) {
            cameraModeController.removeCameraListener(routeListener);
        }

        // Drops a best-view refresh still queued, so it cannot run after stop.
        if (timeoutHandler != null && timeoutHandler.hasMessages(999)) {
            timeoutHandler.removeMessages(999);
        }
        // Stopping and nulling the tracker lets a later setContract create a fresh one without
        // leaking the old listener.
        if (zoomTracker != null) {
            zoomTracker.stopTracking();
            zoomTracker = null;
        }
    }

    @Override
    public void updateMapMarkers() {
        if (psgPresenter == null || contract == null) {
            return;
        }

        // A missing start point is passed on as null, so the presenter clears its start marker.
        if (startPoint == null) {
            psgPresenter.setStartPoint(null);
        } else {
            psgPresenter.setStartPoint(startPoint.position);
        }

        // The Japan app swaps the start marker background; other apps keep the presenter's
        // default.
        if (context != null && RouterUtils.isJpApp(context)) {
            psgPresenter.setBackground(context.getResources()
                    .getDrawable(com.didiglobal.driver.au.R.drawable.maprouter_start_point_in_map_jp));
        }

        psgPresenter.updateDriverLocation(location);

        // Subclasses publish order details after the markers and driver location are set.
        dispatchOrderInfo();
    }

    @Override
    public void updateNavRoute() {
        //do nothing
    }

    @Override
    public void onFinish() {
        if (locationPresenter == null || startPoint == null) {
            return;
        }

        // start stays null when the location cannot be converted, and startInnerNav receives it as
        // is.
        com.didi.common.map.model.MapLocation nPoint = LocationConverter.toModelLocationCopy(location);
        LatLng start = null;
        if (nPoint != null) {
            start = new LatLng(nPoint.latitude, nPoint.longitude);
        }

        // Zooms to fit both route polylines before inner navigation starts.
        locationPresenter.zoomToBounds(
                PolylineFactory.createPolyline(context, appConfig),
                PolylineFactory.createBasePolyline(context, appConfig));

        //Start internal navigation
        startInnerNav(start);
    }

    @Override
    public void onLeftInfoChanged(int width, int height) {
        if (contract != null) {
            contract.onNavUpdate(width, height);
        }
    }

    @Override
    public void onNewNaviRoute(LocationFix location) {
        // Only with a start point and route nodes are markers refreshed and a quick 50 ms
        // best-view refresh queued.
        if (startPoint != null && location != null && location.getRouteNodes() != null) {
            updateMapMarkers();

            RouterUtils.logDebugFormat("OrderBusinessImpl", "OrderBusiness new route");

            timeoutHandler.removeMessages(999);
            Message msg = Message.obtain();
            msg.what = 999;
            timeoutHandler.sendMessageDelayed(msg, 50);
        }

        // Any non-null fix ends the loading, whether or not the marker branch ran; a null fix
        // finishes it instead.
        if (location != null) {
            ReporterManager.getInstance().endLoading(6, 2);
        } else {
            ReporterManager.getInstance().finishLoading(6);
        }
    }


    @Override
    public void configureCapabilities(NavDelegate state) {
        if (appConfig != null) {
            // Default focus set. Active orders add passenger and start; mode 1 narrows the set to
            // end, car and user, even for active orders.
            int flags = BusinessInfo.CAR_FOCUS | BusinessInfo.USER_FOCUS
                    | BusinessInfo.END_FOCUS | BusinessInfo.ROUTE_FOCUS;
            OrderState orderState = (OrderState) state;
            if (orderState.isActive()) {
                flags = BusinessInfo.CAR_FOCUS | BusinessInfo.USER_FOCUS
                        | BusinessInfo.PASSENGER_FOCUS | BusinessInfo.START_FOCUS
                        | BusinessInfo.END_FOCUS | BusinessInfo.ROUTE_FOCUS;
            }

            if (state instanceof OrderState) {
                // mode is 0 whenever isEnabled() is true, so only a state that is not enabled can
                // select the narrow set through getMode().
                int mode = orderState.isEnabled() ? 0 : orderState.getMode();
                RouterUtils.logDebugFormat("OrderBusinessImpl", " endpoint mode: " + mode + " has end? " + (state.getNavDataProvider() != null));
                if (mode == 1) {
                    flags = BusinessInfo.END_FOCUS | BusinessInfo.CAR_FOCUS | BusinessInfo.USER_FOCUS;
                }
            }

            appConfig.configure(88, 99, 98, 98, 93, 85,
                    flags,
                    false,
                    true,
                    false);

            // Best view follows the remote toggle, read each time capabilities are configured.
            appConfig.bestViewEnabled = ApolloUtils.isBestViewEnabled();
        }
    }

    @Override
    protected void bindSkinListeners() {
        super.bindSkinListeners();
    }

    /**
     * Does nothing, and getNavEndPoint returns null, so this business sets and exposes no
     * navigation end point.
     */
    @Override
    protected void setNavEndPoint(final NamedPoint startPoint) {

    }

    protected abstract void dispatchOrderInfo();
    @Override
    public void initNaviModules() {
        // super is not called, so only these two modules are added here.
        addModule(new RouteOverlayBusiness(view, appConfig));
        addModule(new RouteDelegate(view, appConfig));
    }


    @Override
    protected void initLightSceneCheck() {
        // The scene type set here is the one stop later leaves through ElementTracker.
        this.sceneType = SceneType.ORDER;
        ArrayList<InnerCheckElement> elements = new ArrayList<InnerCheckElement>() {
            {
                add(InnerCheckElement.BroadcastOrderCar);
                add(InnerCheckElement.BroadcastOrderLine);
                add(InnerCheckElement.BroadcastOrderStartIcon);
                add(InnerCheckElement.BroadcastOrderEndIcon);
            }
        };
        // Checks the car, line, start icon and end icon elements; the other config arguments are
        // left null.
        this.driverOmegaElement = new SceneCheckConfig(elements, null, null, null);
    }

    /**
     * 起始点有效性上报
     */
    private void reportPointValidity(NavDelegate state) {
        // Skips reporting without a state or when tracking is disabled.
        if (state == null) {
            return;
        }
        if (!MapVendorProvider.isTrackEnabled()) {
            return;
        }

        boolean startPointValid = isPointValid(state.getNavInfo());
        boolean startPointPriValid = isPointValid(state.getNavDataProvider());

        //地图定位坐标都是有效的，不上报埋点
        if (startPointValid && startPointPriValid) {
            RouterUtils.logDebugFormat("OrderBusinessImpl", "points all valid");
            return;
        }

        // Error 1 means the nav info point is invalid but the provider point is valid, 2 the
        // reverse, and 3 that both are invalid.
        int error = 3;
        if (!startPointValid && startPointPriValid) {
            error = 1;
        } else if (startPointValid && !startPointPriValid) {
            error = 2;
        } else {
            error = 3;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("error", error);
        StatsReporter.OmegaTracker.trackEvent("map_d_localnavi_abnormal_broad_order_point_sw", map, "BizTrace", true);
    }

    private boolean isPointValid(NamedPoint point) {
        if (point == null || point.position == null) {
            // A missing point or position counts as valid, so absent data never triggers a report.
            return true;
        }

        return LocationConverter.isValidCoordinate(point.position.latitude, point.position.longitude);
    }

    protected abstract void startInnerNav(LatLng currentPoint);

    @Override
    public NamedPoint getNavEndPoint() {
        // Always null; pairs with the empty setNavEndPoint above.
        return null;
    }
}

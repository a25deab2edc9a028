/*
 * Runs the driver-side pickup navigation scene: it follows the end point from the order contract
 * and from each new route, and it draws the pickup markers and camera. setContract arms a delayed
 * pendingRunnable that asks businessListener for a route on the first run; after a destination
 * change made in updateLayout, a later run reports a route error instead. onNewNaviRoute re-arms
 * the same runnable using the base class countdown. An AirportHintListener, registered in the
 * constructor and removed in stop, shows crossing pictures in the street view and reports show and
 * close events. stop cancels the runnable and, when given a callback, defers the base stop until
 * the bottom panel has stopped navigation.
 */
package com.didichuxing.map.maprouter.sdk.business.pickup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.common.HttpClientHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintListener;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintManager;
import com.didichuxing.map.maprouter.sdk.airport.AirportTracker;
import com.didichuxing.map.maprouter.sdk.business.DefaultRouteBusiness;
import com.didichuxing.map.maprouter.sdk.business.RouteOverlayBusiness;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.state.DropoffState;
import com.didichuxing.map.maprouter.sdk.floatview.FloatViewBridge;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.navi.NaviDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class PickupBusinessImpl_GL extends CommonPickupBusinessImpl_GL {
    private static final String TAG = "PickupBusinessImpl_GL";

    /**
     * Current navigation target. setNavEndPoint is the only writer, and it copies the value into
     * xData and SctxDataManager.
     */
    private NamedPoint navEndPoint;
    private PointSnapshot routeParam;
    private DefaultRouteBusiness navHelper;
    private String crossingImageKey;
    private int crossingImageIndex;
    private long crossingImageShowTime;

    /**
     * Set by updateLayout when the pickup point moves. When pendingRunnable runs after a route was
     * already requested, it reads this flag, clears it and reports a route error.
     */
    private boolean destinationChanged = false;

    public PickupBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
        SctxDataManager.getInstance(view.getApplicationContext()).setRouteLocked(false);
        AirportHintManager.getInstance(context).addListener(crossingImageListener);
        FloatViewBridge.getInstance(context).registerListener();
    }

    @Override
    public void setContract(NavDelegate c) {
        if (c == null) {
            return;
        }

        // This runs before super.setContract, and setNavEndPoint dereferences xData without a
        // check, so xData must already exist at this point; navHelper is still null here, so the
        // title is applied later in initNaviModules.
        setNavEndPoint(c.getNavInfo());

        routeParam = c.getNavPolicy();

        super.setContract(c);

        // startPoint is dereferenced with no null check, so it must be set by the time
        // super.setContract returns.
        StreetViewEngine.getInstance(context).updatePosition(startPoint.position.latitude, startPoint.position.longitude);

        if (c != null && c instanceof DropoffState && cameraPresenter != null) {
            if(RouterUtils.isJpApp(context)){
                cameraPresenter.onPause();
            }else{
                cameraPresenter.setInfoText("wait", navEndPoint == null ? "" : navEndPoint.name);
            }
        }
        // Fires after 10 s, or after getCountdown() seconds once onNewNaviRoute re-posts it. It
        // does nothing in the JP app or without a businessListener. On the first run it sets
        // navButtonClicked and requests a route to the current end point; on a later run it
        // reports a route error only if destinationChanged is set.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (businessListener != null && !RouterUtils.isJpApp(context)) {
                    if (!navButtonClicked) {
                        navButtonClicked = true;
                        businessListener.tryRequestRoute(true, false, getNavEndPoint(), getRouteId(),
                                1);
                    } else if (destinationChanged) {
                        destinationChanged = false;
                        businessListener.onRouteError(getNavEndPoint(), getRouteId(),
                                1);
                    }
                }
            }
        };
        handler.postDelayed(pendingRunnable, 10 * 1000);

        RouterUtils.logDebugFormat(TAG, "--start");
        FloatViewBridge.getInstance(context).setOrderInfo(orderInfo);
        initPsgLocation();
        dispatchOrderInfo();
    }

    @Override
    public void stop(final EventCallback callback, IncomingSceneType type) {
        // Cleanup runs before the base stop, and the parking type is recorded into xData first so
        // it is saved before stopping.
        clearElement();

        if (xData != null) {
            RouterUtils.logDebugFormat(TAG, "set point parking: " + getPointParking());
            xData.setParkingType(getPointParking());
        }
        stopPsgLocation();
        if (view != null && view.getMapSkin() != null) {
            view.getMapSkin().getStreetView().hide();
        }
        // The listener field is never reassigned, so this branch runs whenever stop is called, and
        // the float view listener is unregistered along with it.
        if (crossingImageListener != null) {
            AirportHintManager.getInstance(context).removeListener(crossingImageListener);

            FloatViewBridge.getInstance(context).unregisterListener();
        }
        // Without a callback, navigation is stopped and the base stop runs at once. With a
        // callback, the base stop and the caller's callback wait until the bottom panel reports
        // that navigation has stopped, or run at once when there is no bottom panel.
        if (callback == null) {

            RouterUtils.logDebugFormat(TAG, "PickupBusinessImpl --stoplightnavi without callback");

            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().stopNavi((EventCallback) null);
            }
            super.stop(null, type);
        } else {

            RouterUtils.logDebugFormat(TAG, "PickupBusinessImpl --stoplightnavi with callback");

            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin()
                        .getBottomPanel()
                        .stopNavi(new EventCallback() {

                            @Override
                            public void onEvent() {
                                PickupBusinessImpl_GL.super.stop(callback, type);

                                RouterUtils.logDebugFormat(TAG, "PickupBusinessImpl --stoplightnavi ok");
                            }
                        });
            } else {
                super.stop(callback, type);

                RouterUtils.logDebugFormat(TAG, "PickupBusinessImpl --22 stoplightnavi ok");
            }

        }


        // This runs even when the base stop is still deferred. Nulling the field keeps a later
        // onNewNaviRoute or updateLayout from re-posting the old runnable.
        if (pendingRunnable != null && handler != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    @Override
    public void updateMapMarkers() {
        if (psgPresenter == null) {
            return;
        }
        // The pickup point (startPoint) is drawn as the destination marker, and endPoint is drawn
        // as the start marker.
        psgPresenter.showDestination(startPoint == null ? null : startPoint.position);
        if (context != null && RouterUtils.isJpApp(context)){
            psgPresenter.setBackground(context.getResources().getDrawable(com.didiglobal.driver.au.R.drawable.maprouter_start_point_in_map_jp));
        }
        psgPresenter.setStartPoint(endPoint != null ? endPoint.position : null);
        psgPresenter.applyRouteStyle(routeParam);

        psgPresenter.updateDriverLocation(location);
    }

    @Override
    public void updateNavRoute() {
        if (cameraPresenter == null || startPoint == null || contract == null) {
            return;
        }
        // The camera animates from a copy of the latest driver location to the pickup point, using
        // the contract's navigation policy.
        cameraPresenter.animateTo(LocationConverter.toModelLocationCopy(location), startPoint.position, contract.getNavPolicy(), true);

        if (navEndPoint != null && !TextUtils.isEmpty(navEndPoint.name)) {
            cameraPresenter.setHint(navEndPoint.name);
        }
    }

    @Override
    public void onLeftInfoChanged(int screenWidth, int screenHeight) {
        if (contract != null) {
            contract.onNavUpdate(screenWidth, screenHeight);
        }
        updateScreenWidth(screenWidth, "PickupBusinessImpl_GL");

        updateEtaText(screenWidth, screenHeight);
    }

    @Override
    public void onNewNaviRoute(LocationFix location) {
        super.onNewNaviRoute(location);

        RouterUtils.logDebugFormat(TAG, "onNewNaviRoute");
        // super.onNewNaviRoute has already run even when this method returns early here.
        if (stopped || view == null || location == null) {
            RouterUtils.logDebugFormat(TAG, "onNewNaviRoute return when param err");
            return;
        }

        // The route's end point replaces the stored target with an empty name, so navHelper keeps
        // its earlier title.
        setNavEndPoint(new NamedPoint(location.getEndPoint(), ""));
        refreshBestView();

        // Any earlier post is cancelled before re-posting, so only one pending request stays
        // queued.
        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The countdown is in seconds; for example, 5 gives postDelayed(..., 5000), and 0 posts
        // the runnable to run next on the handler.
        int delaySecond = getCountdown();
        RouterUtils.logDebugFormat(TAG, "onNewNaviRoute delaySecond = " + delaySecond);
        if (delaySecond == 0) {
            handler.post(pendingRunnable);
        } else {
            handler.postDelayed(pendingRunnable, delaySecond * 1000);
        }
    }

    @Override
    protected void setNavEndPoint(NamedPoint navEndPoint) {
        this.navEndPoint = navEndPoint;

        xData.setEndPoint(this.navEndPoint);

        // The title is only changed for a non-empty name, so points without a name leave the
        // previous title in place.
        if (navHelper != null && navEndPoint != null && !TextUtils.isEmpty(navEndPoint.name)) {
            navHelper.setTitle(navEndPoint.name);
        }
        if (navEndPoint != null) {
            RouterUtils.logDebugFormat(TAG, "setNavEndPoint = " + navEndPoint.toString());
        }
        // Stored together with the current route id. This runs for null as well, so clearing the
        // target is also recorded.
        SctxDataManager.getInstance(context).setOrderEndPoint(navEndPoint, getRouteId());
    }

    @Override
    public NamedPoint getNavEndPoint() {
        return this.navEndPoint;
    }

    @Override
    protected void resetCameraMode() {
        setCameraMode((CameraMode) null);
    }

    @Override
    public void configureCapabilities(final NavDelegate c) {
        // The numeric arguments are passed through unchanged. The JP app flag turns the last
        // option off.
        if (appConfig != null) {
            appConfig.configure(
                    88, 99, 95, 98, 93, 85,
                    BusinessInfo.APP_TYPE_CARPOOL | BusinessInfo.APP_TYPE_TAXI | BusinessInfo.APP_TYPE_MULTIPLE_PSG,
                    true, false,
                    !RouterUtils.isJpApp(context));
        }

        // This assigns the same three flags as the configure call, since the order of a bitwise OR
        // does not change its value.
        appConfig.appTypes = BusinessInfo.APP_TYPE_TAXI |
                BusinessInfo.APP_TYPE_MULTIPLE_PSG | BusinessInfo.APP_TYPE_CARPOOL;
    }

    @Override
    public void initNaviModules() {
        RouteOverlayBusiness routeBusiness = new RouteOverlayBusiness(view, appConfig);
        addModule(routeBusiness);

        // If setNavEndPoint already ran while navHelper was null, the title it could not apply is
        // applied here.
        navHelper = new DefaultRouteBusiness(view, appConfig);
        if (navHelper != null && navEndPoint != null && !TextUtils.isEmpty(navEndPoint.name)) {
            navHelper.setTitle(navEndPoint.name);
        }
        addModule(navHelper);

        NaviDispatcher naviDispatcher = new NaviDispatcher(view, this);
        addModule(naviDispatcher);

        // All three modules are added before startModules, which starts them in the order they
        // were added.
        startModules();

    }

    @Override
    protected void bindSkinListeners() {
        // In the JP app, the base skin listeners are replaced by a map gesture listener, HTTP
        // client setup and a best-view refresh, and this is skipped when the map is not ready.
        if (RouterUtils.isJpApp(context)) {
            if (view == null || view.getMapView() == null || view.getMapView().getMap() == null) {
                return;
            }

            view.getMapView().getMap().addMapGestureListener(mapGestureListener);
            HttpClientHelper.init(view.getApplicationContext());
            refreshBestView();
        } else {
            super.bindSkinListeners();
        }
    }

    @Override
    protected void scheduleResume() {
        // The resume delay is 5 s when the revision flag is on and 3 s otherwise. Nothing is
        // scheduled when handler is null.
        long delayMs = HawaiiRevisionHelper.getInstance().isRevision() ? 5 * 1000L : 3 * 1000L;
        if (handler != null) {
            handler.postDelayed(resumeRunnable, delayMs);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The airport hint manager is reset with true so no crossing hints carry over after
        // destroy.
        AirportHintManager.getInstance(context).reset(true);
        pendingRunnable = null;

        // resumeRunnable is always removed so it cannot run after destroy.
        if (handler != null) {
            handler.removeCallbacks(resumeRunnable);
        }
    }

    private AirportHintListener crossingImageListener = new AirportHintListener() {
        @Override
        public void showCrossingPic(final String key, String url, int index) {
            if (view == null || view.getMapSkin() == null) {
                return;
            }

            // The show time is recorded so hideHint can report how long the picture stayed on
            // screen.
            crossingImageShowTime = System.currentTimeMillis();
            view.getMapSkin().getStreetView().showStreetView(url);

            // When there is no location fix yet, the report uses 0,0 as its coordinates.
            double latitude = 0d;
            double longitude = 0d;

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            crossingImageKey = key;
            crossingImageIndex = index;
            // A missing order is reported with an empty order id.
            String orderId = orderInfo == null ? "" : orderInfo.getOrderId();
            AirportTracker.reportShow("map_crossing_img_sw", orderId, key, latitude, longitude);
        }

        @Override
        public void showNearbyText(String s, String s1, int i, int i1) {

        }


        @Override
        public void hideHint() {
            // Only a visible street view is hidden and reported, so repeated hide calls do not
            // send duplicate close reports.
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getStreetView().isShown()) {
                view.getMapSkin().getStreetView().hide();
                // The cast applies to the millisecond difference before the integer division. For
                // example, 4500 ms gives 4 s.
                int showTime = (int) (System.currentTimeMillis() - crossingImageShowTime) / 1000;
                AirportTracker.reportClose(context, "map_crossing_img_close_ck", 1, showTime, crossingImageIndex);
            }
        }
    };

    /**
     * The startPoint parameter shadows the field. The field still holds the old pickup point until
     * it is overwritten near the end of this method.
     */
    @Override
    public void updateLayout(NamedPoint startPoint, PointSnapshot param, NamedPoint endPoint) {
        if (startPoint == null) {
            return;
        }

        // When offline, a toast is shown and the method returns without storing the new points or
        // updating the base class.
        if (!RouterUtils.isNetworkConnected(context)) {
            RouterUtils.showToastWithIcon(context,
                    context.getResources().getString(com.didiglobal.driver.au.R.string.map_router_modify_dest_net_error),
                    1);
            return;
        }

        // The comparison uses the old field, which must be non-null. A changed point becomes the
        // new navigation target and sets destinationChanged, so the next pendingRunnable run
        // reports a route error if a route was already requested.
        if (!this.startPoint.matches(startPoint)) {
            setNavEndPoint(startPoint);
            destinationChanged = true;

            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().setDestination(navEndPoint.name);
                view.getMapSkin().getBottomPanel().setEtaText("wait");

                if (view.getMapSkin().getStreetView() != null) {
                    view.getMapSkin().getStreetView().setDestinationText(navEndPoint.name);
                }
            }

            RouterUtils.logDebugFormat(TAG, "modifyRoutes launch Navigation");
            // The runnable is re-armed for 10 s so the change is handled after the new destination
            // has been shown.
            handler.postDelayed(pendingRunnable, 10 * 1000);
            if (cameraPresenter != null) {
                cameraPresenter.moveTo(startPoint.position, null);
            }
            onStartPointChanged(startPoint, null);
        }

        // A positive time in the new parameters clears the camera title.
        if (param != null && param.time > 0 && cameraPresenter != null) {
            cameraPresenter.setTitle("");
        }

        // The fields are stored only after the change check above, then the markers and camera are
        // redrawn from them.
        this.endPoint = endPoint;
        this.startPoint = startPoint;
        routeParam = param;
        updateMapMarkers();
        refreshBestView();

        super.updateLayout(startPoint, param, endPoint);
    }

    @Override
    public void onFinish() {

    }

}

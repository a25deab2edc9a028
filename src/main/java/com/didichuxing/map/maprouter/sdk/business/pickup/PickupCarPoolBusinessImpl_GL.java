/*
 * Runs the pickup navigation scene for carpool orders, with the route locked in SctxDataManager.
 * The end point is taken from the first entry of a CarpoolState business list and stored in two
 * separate points: poolOriginPoint keeps the original position for the end marker, and
 * poolDestination has its position moved to the first camera route point on each new route.
 * setNavEndPoint is a no-op, so calls through the base class do not change the target. A delayed
 * pendingRunnable requests a route once, and onNewNaviRoute re-arms it using the base class
 * countdown.
 */
package com.didichuxing.map.maprouter.sdk.business.pickup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.common.HttpClientHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.business.RouteOverlayBusiness;
import com.didichuxing.map.maprouter.sdk.business.base.NavigationPresenter;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.state.CarpoolState;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.navi.NaviDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class PickupCarPoolBusinessImpl_GL extends CommonPickupBusinessImpl_GL {
    private static final String TAG = "PickupCarPoolBusinessImpl_GL";

    private NamedPoint poolOriginPoint; // 拼车的原始目的地用来显示终点Marker
    /**
     * Returned by getNavEndPoint. It is null unless a CarpoolState with a non-empty business list
     * was given.
     */
    private NamedPoint poolDestination;

    public PickupCarPoolBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
        SctxDataManager.getInstance(view.getApplicationContext()).setRouteLocked(true);
    }

    @Override
    public void setContract(NavDelegate c) {
        if (c != null && c instanceof CarpoolState){
            if (c.getBusinessList() != null && c.getBusinessList().size() > 0){
                RoutePoint pt = c.getBusinessList().get(0);
                // Two separate objects are built so that moving poolDestination in onNewNaviRoute
                // does not move the origin marker.
                poolDestination = new NamedPoint(pt.getLatLng(), pt.getLabel());
                poolOriginPoint = new NamedPoint(pt.getLatLng(), pt.getLabel());
            }
        }
        super.setContract(c);
        if (c != null && c instanceof CarpoolState && cameraPresenter != null){
            if(RouterUtils.isJpApp(context)){
                cameraPresenter.onPause();
            }else{
                if (poolDestination != null) {
                    cameraPresenter.setInfoText("wait", poolDestination.name);
                } else {
                    cameraPresenter.setInfoText("", "");
                }
            }

        }
        // Requests a route once, and only outside the JP app; unlike the non-carpool flow, it has
        // no branch for a changed destination.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (businessListener != null && !navButtonClicked && !RouterUtils.isJpApp(context)) {
                    navButtonClicked = true;
                    businessListener.tryRequestRoute(true, false, getNavEndPoint(), getRouteId(),
                            1);
                }
            }
        };
        // handler is used without a null check, so it must already be set once super.setContract
        // returns.
        handler.postDelayed(pendingRunnable, 10 * 1000);
        dispatchOrderInfo();
        RouterUtils.logDebugFormat(TAG, "--start");
    }

    @Override
    public void stop(final EventCallback callback, IncomingSceneType type) {
        // Cleanup and recording of the parking type happen before the base stop, which may be
        // deferred until the bottom panel's stop callback.
        clearElement();
        if (xData != null) {
            RouterUtils.logDebugFormat(TAG, "set point parking: " + getPointParking());
            xData.setParkingType(getPointParking());
        }
        if (callback == null) {
            RouterUtils.logDebugFormat(TAG, " --stoplightnavi without callback");

            if (view != null && view.getMapSkin() != null
                    && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().stopNavi((EventCallback) null);
            }

            super.stop(null, type);
        } else {
            RouterUtils.logDebugFormat(TAG,"--stoplightnavi with callback");

            if (view != null && view.getMapSkin() != null
                    && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin()
                        .getBottomPanel()
                        .stopNavi(new EventCallback() {

                            @Override
                            public void onEvent() {
                                PickupCarPoolBusinessImpl_GL.super.stop(callback, type);

                                RouterUtils.logDebugFormat(TAG, "--stoplightnavi ok");
                            }
                        });
            } else {
                super.stop(callback, type);

                RouterUtils.logDebugFormat(TAG, "--22stoplightnavi ok");
            }
        }

        // The runnable is cancelled but the field is kept, so a later onNewNaviRoute can post it
        // again.
        if (pendingRunnable != null && handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        // resumeRunnable is removed only while NaviManager reports that navigation is active.
        if (NaviManager.getInstance().isNavigating() && handler != null) {
            handler.removeCallbacks(resumeRunnable);
        }
    }

    @Override
    public void updateMapMarkers() {
        if (psgPresenter == null) {
            return;
        }

        // The route is drawn through the carpool waypoints to endPoint, and then the end marker is
        // placed at the original destination.
        psgPresenter.drawRoute(carpoolWayPoints, false, endPoint, false);
        if (poolOriginPoint != null){
            psgPresenter.showDestination(poolOriginPoint.position);
        }
    }

    @Override
    public void updateNavRoute() {
        if (cameraPresenter == null || endPoint == null) {
            return;
        }
        // endPoint must be set, since it is dereferenced here, and the camera animation passes
        // through the carpool waypoints.
        cameraPresenter.animateRoute(LocationConverter.toModelLocationCopy(location), endPoint.position, carpoolWayPoints, true);

        if (poolDestination != null && !TextUtils.isEmpty(poolDestination.name)){
            cameraPresenter.setHint(poolDestination.name);
        }
    }

    @Override
    public void onLeftInfoChanged(int screenWidth, int screenHeight) {
        if (contract != null) {
            contract.onNavUpdate(screenWidth, screenHeight);
        }
        updateEtaText(screenWidth, screenHeight);
    }

    @Override
    public void onNewNaviRoute(LocationFix location) {
        super.onNewNaviRoute(location);
        RouterUtils.logDebugFormat(TAG, "onNewNaviRoute");
        // There is no null check on location here, because the new end position is read from the
        // camera routes rather than from location.
        if (stopped || view == null) {
            RouterUtils.logDebugFormat(TAG, "onNewNaviRoute return when param err");
            return;
        }

        // cameraPresenter is dereferenced without a null check whenever poolDestination exists.
        // The first route's point becomes the new target position.
        if (poolDestination != null && cameraPresenter.getRoutes() != null && cameraPresenter.getRoutes().size() > 0){
            poolDestination.position = cameraPresenter.getRoutes().get(0).point;
        }

        refreshBestView();

        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The countdown is in seconds. For example, 3 delays the runnable by 3000 ms, and 0 posts
        // it to run next.
        int delaySecond = getCountdown();
        RouterUtils.logDebugFormat(TAG,"onNewNaviRoute delaySecond = "
                + delaySecond);
        if (delaySecond == 0) {
            handler.post(pendingRunnable);
        } else {
            handler.postDelayed(pendingRunnable, delaySecond * 1000);
        }
    }

    @Override
    public NamedPoint getNavEndPoint() {
        return poolDestination;
    }

    @Override
    protected void resetCameraMode() {
        setCameraMode((CameraMode) null);
    }

    @Override
    public void configureCapabilities(final NavDelegate c) {
        if (appConfig != null) {
            appConfig.configure(
                    88, 99, 95, 98, 93, 85,
                    BusinessInfo.APP_TYPE_CARPOOL | BusinessInfo.APP_TYPE_TAXI | BusinessInfo.APP_TYPE_MULTIPLE_PSG,
                    true, false,
                    !RouterUtils.isJpApp(context));
            // This extends the configured flags with the many-taxi cushion and bus types.
            appConfig.appTypes = BusinessInfo.APP_TYPE_TAXI
                    | BusinessInfo.APP_TYPE_MANY_TEXI_CUSHION
                    | BusinessInfo.APP_TYPE_MULTIPLE_PSG
                    | BusinessInfo.APP_TYPE_CARPOOL
                    | BusinessInfo.APP_TYPE_BUS;
        }
    }

    @Override
    public void initNaviModules() {
        RouteOverlayBusiness routeBusiness = new RouteOverlayBusiness(view, appConfig);
        addModule(routeBusiness);

        NavigationPresenter naviHelper = new NavigationPresenter(view, appConfig);
        addModule(naviHelper);

        NaviDispatcher naviDispatcher = new NaviDispatcher(view, this);
        addModule(naviDispatcher);

        startModules();

    }

    @Override
    protected void bindSkinListeners() {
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
    protected long getPassPointTimestamp() {
        // A pass-point timestamp of 0 is returned in every case.
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * This is intentionally empty, so the target changes only through setContract and
     * onNewNaviRoute.
     */
    @Override
    protected void setNavEndPoint(NamedPoint navEndPoint) {

    }


    @Override
    public void onFinish() {

    }
}

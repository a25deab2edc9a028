/*
 * Runs the carpool send-off scene, where the navigation target is the pickup point rather than the
 * dropoff. setContract derives the pickup and dropoff points from the contract, sets the camera
 * info text and posts a route request that fires after ten seconds. onNewNaviRoute moves the
 * pickup point onto the new route and reposts that request using getCountdown seconds. The request
 * runs only while navButtonClicked is unset and then sets it, so a later run does nothing while
 * the flag stays set. stop cancels the request and any pending resume after the bottom panel has
 * stopped navigation.
 */
package com.didichuxing.map.maprouter.sdk.business.sendoff;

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
import com.didichuxing.map.maprouter.sdk.business.state.CarpoolState;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewMode;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.navi.NaviDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class SendoffCarPoolBusinessImpl_GL extends CommonSendoffBusinessImpl_GL {

    private static final String TAG = "SendoffCarPoolBusinessImpl_GL";

    public SendoffCarPoolBusinessImpl_GL(final IMapRouterContract.IViewInternal view) {
        super(view);
        innerNavPending = true;
        // Locks the route in the shared data manager for this scene; the wait scene sets it back
        // to unlocked.
        SctxDataManager.getInstance(view.getApplicationContext()).setRouteLocked(true);
    }

    @Override
    public void setContract(NavDelegate contract) {
        if (contract != null) {
            // With a non-empty business list, both points start as the list's first RoutePoint;
            // with an empty list only the pickup point comes from the nav data provider.
            if (contract instanceof CarpoolState) {
                if (contract.getBusinessList() != null && contract.getBusinessList().size() > 0) {
                    RoutePoint routePoint = contract.getBusinessList().get(0);
                    pickupPoint = new NamedPoint(routePoint.getLatLng(), routePoint.getLabel());
                    dropoffPoint = new NamedPoint(routePoint.getLatLng(), routePoint.getLabel());
                } else if (contract.getNavDataProvider() != null) {
                    pickupPoint = new NamedPoint(contract.getNavDataProvider().position,
                            contract.getNavDataProvider().name);
                }
            }
        }
        // This runs for any contract type, so whenever a provider exists the dropoff point is
        // replaced by the provider's position, while pickup keeps the business-list value.
        if (contract != null && contract.getNavDataProvider() != null) {
            dropoffPoint = new NamedPoint(contract.getNavDataProvider().position,
                    contract.getNavDataProvider().name);
        }
        super.setContract(contract);
        if (contract instanceof CarpoolState) {
            bestView.setMode(BestViewMode.BESTVIEW);
            if (cameraPresenter != null) {
                // In the JP app the info text stays blank; elsewhere it reads "wait" plus the
                // pickup name, or is blank when there is no pickup point.
                if (RouterUtils.isJpApp(context)) {
                    cameraPresenter.setInfoText("", "");
                } else {
                    if (pickupPoint != null) {
                        cameraPresenter.setInfoText("wait", pickupPoint.name);
                    } else {
                        cameraPresenter.setInfoText("", "");
                    }
                }
            }
        }
        // The fallback route request toward getNavEndPoint, which is the pickup point;
        // onNewNaviRoute removes and reposts this same runnable.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (businessListener != null
                        && !navButtonClicked && !RouterUtils.isJpApp(context)) {
                    navButtonClicked = true;
                    businessListener.tryRequestRoute(true, false, getNavEndPoint(), getRouteId(), 2);
                }
            }
        };

        // 10000 ms, so the request fires after 10 s unless onNewNaviRoute reschedules it or stop
        // removes it first.
        handler.postDelayed(pendingRunnable, 10000);
        dispatchOrderInfo();
        RouterUtils.logDebugFormat(TAG, "--start");
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void stop(final EventCallback callback, IncomingSceneType incomingSceneType) {
        RouterUtils.logDebugFormat(TAG, "--stop");
        clearLightSceneCheck();

        // With a callback, super.stop waits until the bottom panel reports that navigation has
        // stopped, and runs at once when there is no panel; without a callback the panel is
        // stopped and super.stop runs immediately.
        if (callback != null) {
            RouterUtils.logDebugFormat(TAG, "stoplightnavi with callback");
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().stopNavi(new EventCallback() {
                    @Override
                    public void onEvent() {
                        SendoffCarPoolBusinessImpl_GL.super.stop(callback, incomingSceneType);
                    }
                });
            } else {
                super.stop(callback, incomingSceneType);
            }
        } else {
            RouterUtils.logDebugFormat(TAG, "stoplightnavi without callback");
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().stopNavi((EventCallback) null);
            }
            super.stop(null, incomingSceneType);
        }
        // Removes the pending route request so a stopped scene does not request a route later.
        if (pendingRunnable != null && handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // The resume callback is removed only while NaviManager reports it is navigating; the
        // started flag is cleared in every case.
        if (NaviManager.getInstance().isNavigating() && handler != null) {
            handler.removeCallbacks(resumeRunnable);
        }
        NaviManager.getInstance().setNaviStarted(false);
    }

    /*****************************************Map*****************************************/

    @Override
    public void updateMapMarkers() {
        if (psgPresenter != null) {
            // Markers get the carpool waypoints and the dropoff point, not the pickup point.
            psgPresenter.onRouteUpdated(carpoolWayPoints, dropoffPoint);
        }
    }

    @Override
    public void updateNavRoute() {
        if (cameraPresenter != null && endPoint != null) {
            // Animates from a copy of the current location to endPoint through the waypoints; the
            // title shows the pickup name only when that name is non-empty.
            this.cameraPresenter.animateRoute(LocationConverter.toModelLocationCopy(location), endPoint.position, carpoolWayPoints, true);
            if (pickupPoint != null && !TextUtils.isEmpty(pickupPoint.name)) {
                cameraPresenter.setTitle(pickupPoint.name);
            }
        }
    }

    @Override
    public void onNewNaviRoute(LocationFix locationFix) {
        super.onNewNaviRoute(locationFix);
        RouterUtils.logDebugFormat(TAG, "onNewNaviRoute");

        if (!stopped && view != null) {
            // The pickup position moves to the first point of the camera presenter's first route;
            // it falls back to the fix's end point only when the presenter has no routes.
            if (cameraPresenter != null && cameraPresenter.getRoutes() != null && cameraPresenter.getRoutes().size() > 0) {
                if (pickupPoint != null) {
                    pickupPoint.position = cameraPresenter.getRoutes().get(0).point;
                }
            } else if (locationFix != null) {
                if (pickupPoint != null) {
                    pickupPoint.position = locationFix.getEndPoint();
                }
            }

            // Removing the earlier post first keeps a single request queued. Example: getCountdown
            // returns 7, so the request is posted with a 7000 ms delay; a value of 0 posts it to
            // run as soon as possible.
            if (handler != null && pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }

            // Creates the handler on the main looper if it does not exist yet, so the repost below
            // always has a handler.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            int delaySecond = getCountdown();
            RouterUtils.logDebugFormat(TAG, "onNewNaviRoute delaySecond = " + delaySecond);
            if (delaySecond == 0) {
                handler.post(pendingRunnable);
            } else {
                handler.postDelayed(pendingRunnable, delaySecond * 1000);
            }
        } else {
            RouterUtils.logDebugFormat(TAG, "onNewNaviRoute return when param err");
        }
    }

    @Override
    protected long getPassPointTimestamp() {
        return 0;
    }

    @Override
    public void onLeftInfoChanged(int width, int height) {
        if (contract != null) {
            contract.onNavUpdate(width, height);
        }
        updateEtaText(width, height);
    }

    @Override
    protected void setNavEndPoint(NamedPoint point) {

    }

    @Override
    protected void resetCameraMode() {
        setCameraMode((CameraMode) null);
    }

    @Override
    protected void scheduleResume() {
        // Waits 5000 ms before resuming in revision mode and 3000 ms otherwise; nothing is
        // scheduled when there is no handler.
        long delay = HawaiiRevisionHelper.getInstance().isRevision() ? 5000L : 3000L;
        if (handler != null) {
            handler.postDelayed(resumeRunnable, delay);
        }
    }

    @Override
    public NamedPoint getNavEndPoint() {
        return pickupPoint;
    }

    @Override
    public void configureCapabilities(final NavDelegate contract) {
        if (appConfig != null) {
            // Best-view parameters cover the route, the car and the waypoints, and the last
            // argument is true except in the JP app; bestViewFlags then adds the end point to
            // those three.
            appConfig.setBestViewParams(99, 97, 98, 96, 94, 88,
                    BusinessInfo.FLAG_ROUTE | BusinessInfo.FLAG_CAR | BusinessInfo.FLAG_WAY_POINTS, true
                    , false, !RouterUtils.isJpApp(context));
            appConfig.bestViewFlags = BusinessInfo.FLAG_CAR | BusinessInfo.FLAG_END_POINT
                    | BusinessInfo.FLAG_WAY_POINTS | BusinessInfo.FLAG_ROUTE;
        }
    }

    /**
     * The navigation target returned by getNavEndPoint; its position is also updated by
     * onNewNaviRoute.
     */
    private NamedPoint pickupPoint;
    private NamedPoint dropoffPoint;

    @Override
    protected void bindSkinListeners() {
        // In the JP app this binds only the map gesture listener, initialises the HTTP client and
        // refreshes the best view, and it returns early while the map is unavailable.
        if (RouterUtils.isJpApp(context)) {
            if (view == null || view.getMapView() == null) {
                return;
            }
            if (view.getMapView().getMap() == null) {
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
    public void initNaviModules() {
        // Adds the route overlay, the navigation presenter and the navi dispatcher in that order,
        // then starts them all together.
        addModule(new RouteOverlayBusiness(view, appConfig));
        addModule(new NavigationPresenter(view, appConfig));
        addModule(new NaviDispatcher(view, this));
        startModules();
    }
}

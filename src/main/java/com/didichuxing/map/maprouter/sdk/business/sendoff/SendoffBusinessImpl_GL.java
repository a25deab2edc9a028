/*
 * Steers navigation toward the first unarrived via point, or toward the order destination when
 * there is none, and keeps that target in navEndPoint in step with xData, SctxDataManager and the
 * alternate-route module. setContract picks the target, sets the info text and schedules
 * pendingRunnable to request a route after 10 seconds. onNewNaviRoute corrects the target from the
 * returned route and reschedules the same runnable using the countdown. updateLayout reacts to
 * edited via points or an edited destination: it re-picks the target, restyles the bottom panel,
 * sets pendingLaunch and reschedules. stop drops the light scene check, stops panel navigation and
 * removes pending callbacks.
 */
package com.didichuxing.map.maprouter.sdk.business.sendoff;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.common.HttpClientHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.business.AltRouteBusiness;
import com.didichuxing.map.maprouter.sdk.business.RouteOverlayBusiness;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.state.CancelState;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewMode;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.navi.NaviDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;

/**
 * 去程业务实现
 */
public class SendoffBusinessImpl_GL extends CommonSendoffBusinessImpl_GL {

    /**
     * The point navigation currently heads for. It is separate from the inherited endPoint, which
     * keeps the order destination even while a via point is the target.
     */
    private NamedPoint navEndPoint;
    /**
     * 途经点
     */
    private PointSnapshot pointSnapshot;
    /**
     * Created in initNaviModules. Until then, setNavEndPoint cannot pass it the target name, so
     * initNaviModules sets the title itself.
     */
    private AltRouteBusiness altRouteBusiness;
    /**
     * Set by updateLayout when the target changes. If pendingRunnable finds a route was already
     * requested, it clears this flag and reports a route error for the new target instead of
     * requesting again.
     */
    private boolean pendingLaunch = false; // 目的地变更后待重新发起导航

    public SendoffBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
        hideStartIcon = false;
        // Each new instance starts with the route unlocked in the shared data manager.
        SctxDataManager.getInstance(view.getApplicationContext()).setRouteLocked(false);
    }

    @Override
    public void setContract(NavDelegate param) {
        if (param == null) {
            return;
        }
        // endPoint is assigned before the target is chosen, because setNavEndPoint saves
        // this.endPoint to SctxDataManager.
        endPoint = param.getNavDataProvider();
        pointSnapshot = param.getNavPolicy();

        // The target is the first via point with status 0, in list order. It falls back to the
        // order destination when the list is null or empty, or when every point has a nonzero
        // status. For example, statuses [1, 0, 0] pick the second point.
        if (pointSnapshot == null || pointSnapshot.points == null || pointSnapshot.points.size() <= 0) {
            setNavEndPoint(param.getNavDataProvider());
            bestView.setMode(BestViewMode.BESTVIEW);
        } else {
            boolean unarrivedFound = false;
            for (NamedPoint point : pointSnapshot.points) {
                if (point.status != 0) {
                    continue;
                }
                unarrivedFound = true;
                setNavEndPoint(point);
                bestView.setMode(BestViewMode.BESTVIEW);
                break;
            }
            // 没有未到达的途经点时导航到终点
            if (!unarrivedFound) {
                setNavEndPoint(param.getNavDataProvider());
                bestView.setMode(BestViewMode.BESTVIEW);
            }
        }

        super.setContract(param);


        // Only a CancelState contract sets the info text: the JP app clears it, and other apps
        // show "wait" with the target name, or an empty name if there is no target.
        if (param != null && param instanceof CancelState) {
            if (cameraPresenter != null) {
                if (RouterUtils.isJpApp(context)) {
                    cameraPresenter.setInfoText("", "");
                } else {
                    cameraPresenter.setInfoText("wait", navEndPoint == null ? "" : navEndPoint.name);
                }
            }
        }

        // 延迟10s后自动发起导航
        pendingRunnable = new Runnable() {
            public void run() {
                // The first run requests a route once and sets navButtonClicked, so later runs
                // never request again. Later runs only report a route error when a destination
                // change is pending. Nothing runs without a listener or in the JP app.
                if (businessListener == null || RouterUtils.isJpApp(context)) {
                    return;
                }
                if (!navButtonClicked) {
                    navButtonClicked = true;
                    // The optimized flag is true only when a current route exists and says the
                    // passenger modified it.
                    boolean optimized = naviRoute != null && naviRoute.isPassengerModified();
                    businessListener.tryRequestRoute(true, optimized, getNavEndPoint(), getRouteId(), 2);
                } else {
                    if (pendingLaunch) {
                        pendingLaunch = false;
                        businessListener.onRouteError(getNavEndPoint(), getRouteId(), 2);
                    }
                }
            }
        };
        // The delay is 10 × 1000 = 10000 ms. Registration uses the light config built by the base
        // class.
        handler.postDelayed(pendingRunnable, 10 * 1000);
        dispatchOrderInfo();
        RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "--start");
    }

    @Override
    public void stop(final EventCallback callback, IncomingSceneType type) {
        RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "--stop");
        // The light scene is left and its config dropped first, so no later dispatch re-registers
        // it during teardown.
        clearLightSceneCheck();
        if (callback != null) {
            RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "stoplightnavi with callback");
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                // With a callback, the base stop waits until the bottom panel reports that
                // navigation has stopped, which puts the caller's callback after the panel's stop.
                // Without a panel, the base stop runs at once.
                view.getMapSkin().getBottomPanel().stopNavi(new EventCallback() {
                    @Override
                    public void onEvent() {
                        SendoffBusinessImpl_GL.super.stop(callback, type);
                    }
                });
            } else {
                super.stop(callback, type);
            }
        } else {
            RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "stoplightnavi without callback");
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().stopNavi((EventCallback) null);
            }
            super.stop(null, type);
        }

        // The auto-launch is cancelled whenever a handler exists. resumeRunnable is removed only
        // while NaviManager reports navigation in progress.
        if (pendingRunnable != null && handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (NaviManager.getInstance().isNavigating() && handler != null) {
            handler.removeCallbacks(resumeRunnable);
        }
        NaviManager.getInstance().setNaviStarted(false);
    }

    @Override
    public void updateMapMarkers() {
        if (psgPresenter == null) {
            return;
        }
        psgPresenter.setStartPoint((this.startPoint == null ? null : startPoint.position));
        psgPresenter.showDestination((endPoint == null ? null : this.endPoint.position));
        // The route style is applied from the current via-point snapshot, which may be null.
        psgPresenter.applyRouteStyle(pointSnapshot);

        // The via icon check is added to the light config only when via points exist and a light
        // config has been built.
        if (pointSnapshot != null && pointSnapshot.points != null && pointSnapshot.points.size() > 0) {
            if (driverOmegaElement != null) {
                driverOmegaElement.addInnerCheck(InnerCheckElement.LightViaIcon);
            }
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void updateNavRoute() {
        if (cameraPresenter == null || this.endPoint == null || contract == null) {
            return;
        }
        // The camera animates from a converted copy of the current location to the order
        // destination, not to the via-point target.
        cameraPresenter.animateTo(LocationConverter.toModelLocationCopy(this.location), this.endPoint.position, contract.getNavPolicy(), true);
    }

    @Override
    public void onNewNaviRoute(LocationFix location) {
        super.onNewNaviRoute(location);
        RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "onNewNaviRoute");
        if (stopped || view == null || location == null) {
            RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "onNewNaviRoute return when param err");
            return;
        }

        // This warns the driver when the new route was changed by the passenger.
        if (location.isPassengerModified()) {
            RouterUtils.showToastWithIcon(context, context.getString(R.string.GDriver_route_Passengers_have_xgUj), 3);
        }

        // 纠正plan终点
        if (cameraPresenter != null && cameraPresenter.getRoutes() != null && cameraPresenter.getRoutes().size() > 0) {
            // The target position becomes the first returned route's point, keeping the old name.
            // If the presenter has no routes, the location's end point is used instead.
            if (navEndPoint != null) {
                setNavEndPoint(new NamedPoint(cameraPresenter.getRoutes().get(0).point, navEndPoint.name));
            }
        } else if (location != null && navEndPoint != null) {
            setNavEndPoint(new NamedPoint(location.getEndPoint(), navEndPoint.name));
        }

        refreshBestView();
        if (handler != null) {
            // The earlier post is removed before reposting, so only one auto-launch stays queued.
            // This is skipped when the handler was still null.
            handler.removeCallbacks(pendingRunnable);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        int delaySecond = getCountdown();
        RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "onNewNaviRoute delaySecond = " + delaySecond);
        // A countdown of 0 posts at once. Otherwise seconds are turned into milliseconds: for
        // example, 5 gives 5000 ms.
        if (delaySecond == 0) {
            handler.post(pendingRunnable);
        } else {
            handler.postDelayed(pendingRunnable, delaySecond * 1000);
        }

    }

    @Override
    public NamedPoint getNavEndPoint() {
        return navEndPoint;
    }

    @Override
    public void configureCapabilities(NavDelegate param) {
        if (appConfig != null) {
            appConfig.configure(99, 97, 98, 96, 94, 88,
                    BusinessInfo.ELEMENT_END | (BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_CAR),
                    true, false, !RouterUtils.isJpApp(context));

            // When the contract carries via points, the overview flags cover start, via, car and
            // end, and the best-view flags cover the same set without the car.
            if (param.getNavPolicy() != null && param.getNavPolicy().points != null && param.getNavPolicy().points.size() > 0) {
                appConfig.overviewFlags = BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_VIA | BusinessInfo.ELEMENT_CAR | BusinessInfo.ELEMENT_END;
                appConfig.bestViewFlags = BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_VIA | BusinessInfo.ELEMENT_END;
            }
        }

    }

    @Override
    protected void bindSkinListeners() {
        // The JP app skips the base skin listeners. It only attaches the gesture listener,
        // initializes the HTTP client and refreshes the best view, and returns early if the map is
        // not yet available.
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
    public void initNaviModules() {
        addModule(new RouteOverlayBusiness(view, appConfig));

        altRouteBusiness = new AltRouteBusiness(view, appConfig);
        // The title is set here because setNavEndPoint may have run in setContract before this
        // module existed.
        if (altRouteBusiness != null && navEndPoint != null && !TextUtils.isEmpty(navEndPoint.name)) {
            altRouteBusiness.setTitle(navEndPoint.name);
        }
        addModule(altRouteBusiness);

        addModule(new NaviDispatcher(view, this));
        // Modules start only after all three are added.
        startModules();
    }

    @Override
    protected void setNavEndPoint(NamedPoint endPoint) {
        navEndPoint = endPoint;
        // xData is updated on every change, including null, so it always mirrors navEndPoint.
        xData.setEndPoint(endPoint);

        if (altRouteBusiness != null && navEndPoint != null && !TextUtils.isEmpty(navEndPoint.name)) {
            altRouteBusiness.setTitle(navEndPoint.name);
        }
        if (navEndPoint != null) {
            RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "setNavEndPoint = " + navEndPoint.toString());
        }
        // Saves the order destination, this.endPoint, not the via-point target, with the route id.
        SctxDataManager.getInstance(context).setOrderEndPoint(this.endPoint, getRouteId());
    }

    @Override
    public void updateLayout(NamedPoint startPoint, PointSnapshot pointSnapshot, NamedPoint endPoint) {
        if ((startPoint == null || endPoint == null)) {
            return;
        }

        // Without a network, the edit is refused with a toast and nothing is stored.
        if (!RouterUtils.isNetworkConnected(context)) {
            RouterUtils.showToastWithIcon(context, context.getResources()
                    .getString(R.string.map_router_modify_dest_net_error), 1);
            return;
        }
        // A change is detected when a non-null new snapshot differs from the stored one, or when
        // the destination differs. A null new snapshot on its own counts as unchanged.
        if ((pointSnapshot != null && !pointSnapshot.matches(this.pointSnapshot)) || !this.endPoint.matches(endPoint)) {
            RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "enter if 途径点有变化");
            this.endPoint = endPoint;
            this.startPoint = startPoint;
            this.pointSnapshot = pointSnapshot;

            NamedPoint currentNPoint = null;
            boolean isNightMode = NightModeChecker.isNightMode(context);
            // Same selection rule as setContract, skipping null entries. Picking a via point also
            // switches the flags to include via points and restyles the bottom panel.
            if (this.pointSnapshot != null && this.pointSnapshot.points != null && this.pointSnapshot.points.size() > 0) {
                for (NamedPoint point : this.pointSnapshot.points) {
                    if (point == null) {
                        continue;
                    }
                    if (point.status == 0) {
                        currentNPoint = point;
                        bestView.setMode(BestViewMode.BESTVIEW);
                        appConfig.overviewFlags = BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_VIA | BusinessInfo.ELEMENT_CAR | BusinessInfo.ELEMENT_END;
                        appConfig.bestViewFlags = BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_VIA | BusinessInfo.ELEMENT_END;
                        if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                            view.getMapSkin().getBottomPanel().setNavCardStyle(isNightMode);
                            view.getMapSkin().getBottomPanel().updateNav();
                        }
                        break;
                    }
                }

                // All via points are arrived, so the target falls back to the contract's
                // destination, and both flag sets become start, car and end.
                if (currentNPoint == null) {
                    currentNPoint = contract.getNavDataProvider();
                    bestView.setMode(BestViewMode.BESTVIEW);
                    appConfig.bestViewFlags = BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_CAR | BusinessInfo.ELEMENT_END;
                    appConfig.overviewFlags = appConfig.bestViewFlags;
                    if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                        view.getMapSkin().getBottomPanel().setNavCardStyle(isNightMode);
                        view.getMapSkin().getBottomPanel().updateNav();
                    }
                }
            } else {
                currentNPoint = contract.getNavDataProvider();
                bestView.setMode(BestViewMode.BESTVIEW);
                appConfig.bestViewFlags = BusinessInfo.ELEMENT_START | BusinessInfo.ELEMENT_CAR | BusinessInfo.ELEMENT_END;
                appConfig.overviewFlags = appConfig.bestViewFlags;
                if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                    view.getMapSkin().getBottomPanel().setNavCardStyle(isNightMode);
                    view.getMapSkin().getBottomPanel().updateNav();
                }
            }

            // Only a real target change resets the target, marks pendingLaunch and posts
            // pendingRunnable again after 10000 ms. If the route was already requested, that run
            // reports a route error.
            if (!navEndPoint.matches(currentNPoint)) {
                setNavEndPoint(currentNPoint);
                pendingLaunch = true;
                RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "modifyRoutes launch Navigation");
                handler.postDelayed(pendingRunnable, 10 * 1000);

                if (currentNPoint != null) {
                    onStartPointChanged(currentNPoint, pointSnapshot);
                }
            }
            // The panel shows the target name with a "wait" ETA until new route data arrives.
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().setDestination(navEndPoint.name);
                view.getMapSkin().getBottomPanel().setEtaText("wait");
                if (view.getMapSkin().getStreetView() != null) {
                    view.getMapSkin().getStreetView().setDestinationText(navEndPoint.name);
                }
            }
            if (cameraPresenter != null) {
                cameraPresenter.moveTo(this.endPoint.position, pointSnapshot);
            }
        } else {
            // With no change, the fields are just replaced; no relaunch or panel update happens.
            RouterUtils.logDebugFormat("SendoffBusinessImpl_GL", "enter else 途径点无变化");
            this.endPoint = endPoint;
            this.startPoint = startPoint;
            this.pointSnapshot = pointSnapshot;
        }

        // Markers and best view refresh in both branches, before the base update.
        updateMapMarkers();
        refreshBestView();
        super.updateLayout(startPoint, pointSnapshot, endPoint);
    }

    @Override
    public void onLeftInfoChanged(int leftDistance, int leftTime) {
        // Remaining distance and time go to the contract first, then to the ETA text.
        if (contract != null) {
            contract.onNavUpdate(leftDistance, leftTime);
        }
        updateEtaText(leftDistance, leftTime);
    }

    @Override
    protected void resetCameraMode() {
        setCameraMode((CameraMode) null);
    }

    @Override
    protected void scheduleResume() {
        // Resume waits 3000 ms, or 5000 ms when the revision helper reports a revision. Nothing is
        // posted without a handler.
        long delay = 3000;
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            delay = 5000;
        }
        if (handler != null) {
            handler.postDelayed(resumeRunnable, delay);
        }
    }
}

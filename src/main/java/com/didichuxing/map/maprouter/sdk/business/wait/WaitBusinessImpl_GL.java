/*
 * Runs the wait scene, where the driver waits at the start point, which also serves as the
 * navigation end point. setContract stores the policy snapshot, runs the base setup, sets the info
 * text or stops bottom panel navigation, then starts passenger location and Bluetooth, plays any
 * parking prompt and registers order tracking. updateLayout applies a new start or end point and
 * then redraws markers and the best view. stop and destroy both stop the Bluetooth helper.
 */
package com.didichuxing.map.maprouter.sdk.business.wait;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.bluetooth.server.BluetoothReadData;
import com.didi.map.global.component.bluetooth.server.BluetoothServerCallback;
import com.didi.map.global.component.bluetooth.server.ServerState;
import com.didi.map.sdk.sharetrack.common.HttpClientHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.BluetoothHelper;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.business.RouteOverlayBusiness;
import com.didichuxing.map.maprouter.sdk.business.base.NavigationPresenter;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.tts.TtsFacade;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class WaitBusinessImpl_GL extends CommonWaitBusinessImpl_GL {

    private static final String TAG = "WaitBusinessImpl_GL";

    private PointSnapshot waitState;

    public WaitBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
        // Unlocks the route in the shared data manager, unlike the send-off carpool scene, which
        // locks it.
        SctxDataManager.getInstance(view.getApplicationContext()).setRouteLocked(false);
    }

    @Override
    public void setContract(NavDelegate contract) {
        // A null contract returns before anything is set up, so no title, Bluetooth or tracking is
        // started.
        if (contract == null) {
            return;
        }
        // Kept for updateMapMarkers, which applies it as the route style, and replaced by
        // updateLayout.
        waitState = contract.getNavPolicy();
        if (contract.getNavInfo() != null && psgPresenter != null) {
            psgPresenter.showTitle(contract.getNavInfo().name);
        }
        super.setContract(contract);
        // Stores startPoint as it stands after super.setContract as the end point in xData.
        setNavEndPoint(startPoint);
        // In revision mode the info text shows the start point name, or stays blank in the JP app;
        // otherwise bottom panel navigation is stopped instead.
        if (HawaiiRevisionHelper.getInstance().isRevision()) {
            if (cameraPresenter != null) {
                if (RouterUtils.isJpApp(context)) {
                    cameraPresenter.setInfoText("", "");
                } else {
                    cameraPresenter.setInfoText("", startPoint != null ? startPoint.name : "");
                }
            }
        } else {
            if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                view.getMapSkin().getBottomPanel().stopNavi((EventCallback) null);
            }
        }
        initPsgLocation();
        applyMapStyle();
        unregisterEventBus();
        dispatchOrderInfo();
    }

    private void unregisterEventBus() {
        try {
            // Parking types 1 and 2 play a prompt and record a parking-arrive event; the type is
            // then reset to 0. Example: type 2 plays once, and a later call reads 0 and skips the
            // prompt.
            if (null != context && null != xData) {
                int parkType = xData.getParkingType();
                RouterUtils.logDebugFormat(TAG, "get point parking: " + parkType);

                if (parkType == 1 || parkType == 2) {
                    TtsFacade.lookupCode(context.getString(com.didiglobal.driver.au.R.string.GDriver_point__wdeP),
                            3);
                    EventTracker.trackParkingArrive(orderInfo);
                }
                xData.setParkingType(0);
            }
        } catch (Exception e) {
            RouterUtils.logDebugFormat(TAG, "Exception in playTtsForShortParking");
        }
    }

    private void applyMapStyle() {
        // Starts the Bluetooth server with the order id, or an empty id when there is no order;
        // the last callback forwards the open state to the camera presenter.
        BluetoothHelper.start(context, orderInfo != null ? orderInfo.getOrderId() : "", new BluetoothServerCallback() {
            @Override
            public void onStateChange(ServerState serverState) {
                if (cameraPresenter != null) {
                    if (serverState != null) {
                        RouterUtils.logDebugFormat(TAG, "BluetoothManager onStateChange: " + serverState);

                        // Only an advertiser or add-service failure marks Bluetooth unavailable;
                        // other states are only logged.
                        if (serverState == ServerState.OpenAdvertiserFailure
                                || serverState == ServerState.AddServiceFailure) {
                            cameraPresenter.setBluetoothAvailable(false);
                        }
                    }
                }
            }

            @Override
            public BluetoothReadData getReadData() {
                // Reports the latest location's position, accuracy and time; with no location, or
                // after an error, a new empty BluetoothReadData is still returned.
                BluetoothReadData readData = new BluetoothReadData();
                try {
                    if (location != null) {
                        readData.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                        readData.setAccuracy(location.getAccuracy());
                        readData.setTime(location.getTime());
                    }
                    RouterUtils.logDebugFormat(TAG, "BluetoothManager getReadData: " + readData.toString());
                } catch (Throwable t) {
                    //ignore
                }
                return readData;
            }
        }, (open) -> setNavSkinState(open));
    }

    private void setNavSkinState(boolean open) {
        if (cameraPresenter != null) {
            cameraPresenter.setBluetoothOpen(open);
        }
    }

    @Override
    public void configureCapabilities(final NavDelegate contract) {
        if (appConfig != null) {
            // Best-view parameters cover the route, the car and the start point instead of
            // waypoints, and the last argument is true except in the JP app.
            appConfig.setBestViewParams(88, 99, 95, 98, 93, 85,
                    BusinessInfo.FLAG_ROUTE | BusinessInfo.FLAG_CAR | BusinessInfo.FLAG_START_POINT, true
                    , false, !RouterUtils.isJpApp(context));
        }
    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType incomingSceneType) {
        // Scene tracking and passenger location end before the base stop runs, and Bluetooth is
        // stopped after it.
        unbindDriverOmega();
        stopPsgLocation();
        super.stop(callback, incomingSceneType);
        BluetoothHelper.stop();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Bluetooth is also stopped here, so it ends whether the scene is stopped or only
        // destroyed.
        BluetoothHelper.stop();
    }

    @Override
    public void updateMapMarkers() {
        if (psgPresenter != null) {
            // The scene's startPoint is drawn as the destination marker and its endPoint is passed
            // as the start marker, with waitState applied as the route style.
            psgPresenter.showDestination(startPoint == null ? null : startPoint.position);
            if (context != null && RouterUtils.isJpApp(context)) {
                psgPresenter.setBackground(context.getResources()
                        .getDrawable(com.didiglobal.driver.au.R.drawable.maprouter_start_point_in_map_jp));
            }
            psgPresenter.setStartPoint(endPoint == null ? null : endPoint.position);
            psgPresenter.applyRouteStyle(waitState);
        }
    }

    @Override
    protected void bindSkinListeners() {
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
    public void updateNavRoute() {
        if (cameraPresenter != null && startPoint != null && contract != null) {
            // Animates from a copy of the current location to startPoint, using the contract's
            // business list as waypoints.
            this.cameraPresenter.animateRoute(LocationConverter.toModelLocationCopy(location),
                    startPoint.position, contract.getBusinessList(), true);
        }
    }

    @Override
    public void onLeftInfoChanged(int width, int height) {
        updateScreenWidth(width, TAG);
    }

    @Override
    public void onNewNaviRoute(LocationFix locationFix) {
        super.onNewNaviRoute(locationFix);
        RouterUtils.logDebugFormat(TAG, "onNewNaviRoute");

        if (!this.stopped && view != null) {
            updateBestView(true, 500);
        } else {
            RouterUtils.logDebugFormat(TAG, "onNewNaviRoute return when param err");
        }
    }

    @Override
    public NamedPoint getNavEndPoint() {
        // Returns no target; this scene stores its end point through setNavEndPoint instead.
        return null;
    }

    @Override
    public void initNaviModules() {
        addModule(new RouteOverlayBusiness(view, appConfig));
        addModule(new NavigationPresenter(view, appConfig));
        startModules();
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected void setNavEndPoint(NamedPoint point) {
        // Writes the point into xData, which setContract and updateLayout both call with
        // startPoint.
        xData.setEndPoint(point);
    }


    @Override
    public void updateLayout(NamedPoint startPoint, PointSnapshot state, NamedPoint endPoint) {

        // Ignores updates that lack either point, and shows a network-error toast and returns
        // without changing anything while offline.
        if (startPoint == null || endPoint == null) {
            return;
        }

        if (!RouterUtils.isNetworkConnected(context)) {
            RouterUtils.showToastWithIcon(context, context.getResources().
                    getString(com.didiglobal.driver.au.R.string.map_router_modify_dest_net_error), 1);
            return;
        }

        // The camera moves and the start-point change is signalled only when the new start point
        // does not match the current one.
        if (!this.startPoint.matches(startPoint)) {
            if (this.cameraPresenter != null) {
                this.cameraPresenter.moveTo(startPoint.position, null);
            }
            onStartPointChanged(startPoint, null);
        }

        // A snapshot with a positive time clears the title.
        if (state != null && state.time > 0 && cameraPresenter != null) {
            cameraPresenter.setTitle("");
        }
        // Fields are assigned before updateMapMarkers and refreshBestView run, because both read
        // them.
        this.endPoint = endPoint;
        this.startPoint = startPoint;
        setNavEndPoint(startPoint);
        waitState = state;
        updateMapMarkers();
        refreshBestView();
        super.updateLayout(startPoint, state, endPoint);
    }
}

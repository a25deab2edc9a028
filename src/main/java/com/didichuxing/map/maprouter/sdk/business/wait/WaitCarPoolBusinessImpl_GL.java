/*
 * Runs the carpool waiting scene on the map and keeps the Bluetooth server it starts alive until
 * the scene ends. When a contract arrives, setContract takes the first business point as the shown
 * location and destination, starts the Bluetooth server, and then hands off to the parent before
 * it checks the parking state and adjusts the camera. The Bluetooth callback reads the inherited
 * location field at request time, so each read serves the newest fix. The server is started in
 * setContract and stopped in both stop and destroy. Marker drawing and route animation use the
 * inherited carpoolWayPoints and endPoint.
 */
package com.didichuxing.map.maprouter.sdk.business.wait;

import android.content.Context;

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
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.tts.TtsFacade;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;

public class WaitCarPoolBusinessImpl_GL extends CommonWaitBusinessImpl_GL {
    /**
     * Built from the first business point in setContract and null until then; it supplies the
     * destination marker and the camera info text.
     */
    private NamedPoint routeInfo;

    public WaitCarPoolBusinessImpl_GL(IMapRouterContract.IViewInternal iViewInternal) {
        super(iViewInternal);
        // The route is locked as soon as the scene is built, before any contract is set.
        SctxDataManager.getInstance(iViewInternal.getApplicationContext()).setRouteLocked(true);
    }

    @Override
    public void setContract(NavDelegate navDelegate) {
        dispatchOrderInfo();
        if (navDelegate != null && navDelegate.getBusinessList() != null && !navDelegate.getBusinessList().isEmpty()) {
            // Only the first business point is used; a null or empty list leaves routeInfo as it
            // was.
            RoutePoint routePoint = navDelegate.getBusinessList().get(0);
            if (this.psgPresenter != null) {
                this.psgPresenter.showLocation(routePoint.getLatLng());
            }
            this.routeInfo = new NamedPoint(routePoint.getLatLng(), routePoint.getLabel());
        }
        applyMapStyle();
        super.setContract(navDelegate);
        // Runs after super.setContract, so the parking check sees whatever state the parent set
        // up.
        unregisterEventBus();
        // In revision mode a JP app pauses the camera presenter; other apps get an empty first
        // text and the point name, or an empty string when routeInfo is null.
        if (HawaiiRevisionHelper.getInstance().isRevision() && this.cameraPresenter != null) {
            if (RouterUtils.isJpApp(this.context)) {
                this.cameraPresenter.onPause();
            } else {
                this.cameraPresenter.setInfoText("", this.routeInfo != null ? this.routeInfo.name : "");
            }
        }
    }

    /**
     * For parking state 1 or 2 it speaks the arrival prompt and tracks the event, then resets the
     * state to 0 so the prompt is not repeated on the next call. Nothing happens when context or
     * xData is null, and any exception is logged and swallowed.
     */
    private void unregisterEventBus() {
        try {
            if (!(this.context == null || this.xData == null)) {
                int parkingState = this.xData.getParkingState();
                RouterUtils.logDebugFormat("WaitCarPoolBusinessImpl_GL", "get point parking: " + parkingState, new Object[0]);
                if (parkingState == 1 || parkingState == 2) {
                    TtsFacade.lookupCode(this.context.getString(R.string.GDriver_point__wdeP), 3);
                    EventTracker.trackParkingArrive(this.orderInfo);
                }
                this.xData.setParkingState(0);
            }
        } catch (Exception e) {
            RouterUtils.logDebugFormat("WaitCarPoolBusinessImpl_GL", "Exception in playTtsForShortParking", new Object[0]);
        }
    }

    private void applyMapStyle() {
        Context context = this.context;
        String str = "";
        if (this.orderInfo != null) {
            // The server is keyed by the order id, or by an empty string when no order is known.
            str = this.orderInfo.getOrderId();
        }
        BluetoothHelper.start(context, str, new BluetoothServerCallback() {

            @Override
            public BluetoothReadData getReadData() {
                // With no location yet, an empty readData is returned and only logged.
                BluetoothReadData readData = new BluetoothReadData();
                try {
                    if (WaitCarPoolBusinessImpl_GL.this.location != null) {
                        readData.setLatLng(new LatLng(WaitCarPoolBusinessImpl_GL.this.location.getLatitude(), WaitCarPoolBusinessImpl_GL.this.location.getLongitude()));
                        readData.setAccuracy(WaitCarPoolBusinessImpl_GL.this.location.getAccuracy());
                        readData.setTime(WaitCarPoolBusinessImpl_GL.this.location.getTime());
                    }
                    RouterUtils.logDebugFormat("WaitCarPoolBusinessImpl_GL", "BluetoothManager getReadData: " + readData.toString(), new Object[0]);
                } catch (Throwable th) {
                    // a failed read still returns the (partially filled) data
                }
                return readData;
            }

            @Override
            public void onStateChange(ServerState serverState) {
                if (WaitCarPoolBusinessImpl_GL.this.cameraPresenter != null && serverState != null) {
                    RouterUtils.logDebugFormat("WaitCarPoolBusinessImpl_GL", "BluetoothManager onStateChange: " + serverState, new Object[0]);
                    // Only advertiser or service-add failures turn tilt off; every other state is
                    // just logged.
                    if (serverState == ServerState.OpenAdvertiserFailure || serverState == ServerState.AddServiceFailure) {
                        WaitCarPoolBusinessImpl_GL.this.cameraPresenter.setTiltEnabled(false);
                    }
                }
            }
        }, visible -> setNavSkinState(visible));
    }

    private void setNavSkinState(boolean visible) {
        if (this.cameraPresenter != null) {
            this.cameraPresenter.setLabelsVisible(visible);
        }
    }

    @Override
    public void stop(EventCallback eventCallback, IncomingSceneType incomingSceneType) {
        // unbindDriverOmega runs before the parent stops, and the Bluetooth server is stopped
        // last.
        unbindDriverOmega();
        super.stop(eventCallback, incomingSceneType);
        BluetoothHelper.stop();
    }

    @Override
    public void destroy() {
        super.destroy();
        // destroy stops Bluetooth as well, so the server ends whether the scene is stopped or
        // destroyed.
        BluetoothHelper.stop();
    }

    @Override
    public void updateMapMarkers() {
        if (this.psgPresenter != null) {
            // Draws the route through the carpool waypoints to endPoint, then adds the destination
            // marker only when routeInfo is set.
            this.psgPresenter.drawRoute(this.carpoolWayPoints, false, this.endPoint, false);
            if (this.routeInfo != null) {
                this.psgPresenter.showDestination(this.routeInfo.position);
            }
        }
    }

    @Override
    protected void bindSkinListeners() {
        // A JP app skips the parent binding and instead adds the gesture listener, initialises the
        // HTTP client and refreshes the best view; if the map chain is incomplete, it does nothing
        // at all.
        if (RouterUtils.isJpApp(this.context)) {
            if (this.view != null && this.view.getMapView() != null && this.view.getMapView().getMap() != null) {
                this.view.getMapView().getMap().addMapGestureListener(this.mapGestureListener);
                HttpClientHelper.init(this.view.getApplicationContext());
                refreshBestView();
                return;
            }
            return;
        }
        super.bindSkinListeners();
    }

    @Override
    public void updateNavRoute() {
        // Animates from a copy of the current location through the waypoints, and only when
        // endPoint is known.
        if (this.cameraPresenter != null && this.endPoint != null) {
            this.cameraPresenter.animateRoute(LocationConverter.toModelLocationCopy(this.location), this.endPoint.position, this.carpoolWayPoints, true);
        }
    }

    @Override
    public void onLeftInfoChanged(int eta, int eda) {
        if (this.contract != null) {
            this.contract.onNavUpdate(eta, eda);
        }
    }

    @Override
    public void onNewNaviRoute(LocationFix locationFix) {
        RouterUtils.logDebugFormat("WaitCarPoolBusinessImpl_GL", "onNewNaviRoute", new Object[0]);
        // The parent handles the new route first; the best view is refreshed only while the scene
        // is running and a view exists.
        super.onNewNaviRoute(locationFix);
        if (this.stopped || this.view == null) {
            RouterUtils.logDebugFormat("WaitCarPoolBusinessImpl_GL", "onNewNaviRoute return when param err", new Object[0]);
            return;
        }
        refreshBestView();
    }

    @Override
    public void initNaviModules() {
        addModule(new RouteOverlayBusiness(this.view, this.appConfig));
        addModule(new NavigationPresenter(this.view, this.appConfig));
        initFeedbackView(true, 0);
    }

    @Override
    protected void setNavEndPoint(NamedPoint namedPoint) {
    }

    @Override
    public NamedPoint getNavEndPoint() {
        return null;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void configureCapabilities(NavDelegate navDelegate) {
        if (this.appConfig != null) {
            // The last flag is true for every app except the JP app; refreshFlags adds destination
            // and route to the car and pickup flags used for the best view. Nothing is set when
            // appConfig is null.
            this.appConfig.setBestViewConfig(88, 99, 95, 98, 93, 85, BusinessInfo.FLAG_CAR | BusinessInfo.FLAG_PICKUP, true, false, !RouterUtils.isJpApp(this.context));
            this.appConfig.refreshFlags = BusinessInfo.FLAG_CAR | BusinessInfo.FLAG_DESTINATION | BusinessInfo.FLAG_PICKUP | BusinessInfo.FLAG_ROUTE;
        }
    }

    @Override
    protected long getPassPointTimestamp() {
        // This scene reports no pass-point time.
        return 0;
    }
}

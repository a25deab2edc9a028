/*
 * Decides which component frames the camera on an order's routes and tells registered listeners
 * the outcome. Collaborators are attached through the attach methods; setCameraState and
 * updateCameraState both go through dispatchCameraUpdate, which passes partial as false or true.
 * The navigation presenter is used when the flag is set or the car-head-up mode is active and the
 * map is ready, with the BusinessView as the fallback; otherwise the RouteRenderer draws the
 * lines, and the BusinessView is the last resort. When no handler exists, listeners get
 * onCameraUnhandled instead of onCameraChanged.
 */
package com.didichuxing.map.maprouter.sdk.business.base;

import com.didi.common.map.element.MapElement;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessView;
import com.didichuxing.map.maprouter.sdk.business.contract.MapController;
import com.didichuxing.map.maprouter.sdk.business.contract.OrderMapHost;
import com.didichuxing.map.maprouter.sdk.business.contract.RouteRenderer;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;

import java.util.ArrayList;
import java.util.List;

public class RouteEventDispatcher implements OrderMapHost {
    private BusinessInfo config;
    private OrderInfo order;
    private RouteParams statsSink;
    /**
     * Appended after the data-source lines in collectRoutes whenever it is non-null.
     */
    private List<MapElement> extraRoutes;
    private RouteRenderer cameraController;
    private MapController navPresenter;
    /**
     * Created on the first add; it holds no duplicates because add checks contains first.
     */
    private List<OrderMapHost.CameraListener> listeners;
    private BusinessView routeDataSource;

    public RouteEventDispatcher(BusinessInfo businessInfo) {
        this.config = businessInfo;
    }

    @Override
    public void attachCallback(BusinessView callback) {
        this.routeDataSource = callback;
    }

    @Override
    public void attachRouter(RouteRenderer controller) {
        this.cameraController = controller;
    }

    @Override
    public void attachController(MapController controller) {
        this.navPresenter = controller;
    }

    @Override
    public void showOrder(OrderInfo order, RouteParams dataSink) {
        this.order = order;
        this.statsSink = dataSink;
    }

    @Override
    public void setCameraState(boolean animate, CameraMode cameraMode) {
        dispatchCameraUpdate(animate, false, cameraMode);
    }

    @Override
    public void updateCameraState(boolean animate, CameraMode cameraMode) {
        dispatchCameraUpdate(animate, true, cameraMode);
    }

    @Override
    public void addCameraListener(OrderMapHost.CameraListener listener) {
        if (listener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeCameraListener(OrderMapHost.CameraListener listener) {
        if (listener == null) {
            return;
        }
        if (this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    private void dispatchCameraUpdate(boolean instant, boolean partial, CameraMode mode) {
        // A missing BusinessInfo returns at once, and no listener is told about it.
        int resolvedMask;
        BusinessInfo businessInfo = this.config;
        if (businessInfo == null) {
            return;
        }
        int cameraFlags = this.config.cameraFlags;
        if (instant) {
            resolvedMask = this.config.instantCameraFlags;
        } else {
            resolvedMask = cameraFlags;
        }
        // The navigation camera is only tried when the flag is set or the car-head-up mode is active
        if ((resolvedMask & BusinessInfo.FLAG_NAV_CAMERA) != BusinessInfo.FLAG_NAV_CAMERA && mode != CameraMode.CAR_HEAD_UP) {
            if (this.routeDataSource == null) {
                notifyCameraUnhandled();
                return;
            }
            this.routeDataSource.setRouteVisible(partial, instant);
        } else if (this.navPresenter != null && this.navPresenter.isMapReady()) {
            List<MapElement> polylines = collectRoutes(instant, false);
            // instant is passed as allowReset and partial as fullView; a false result falls back
            // to the BusinessView.
            if (!this.navPresenter.tryFitRoute(polylines, instant, partial, mode)) {
                if (this.routeDataSource == null) {
                    notifyCameraUnhandled();
                    return;
                }
                this.routeDataSource.setRouteVisible(partial, instant);
            }
        } else if (this.cameraController != null) {
            // Used only when the presenter is missing or not ready.
            this.cameraController.drawPolylines(collectRoutes(instant, false), partial);
        } else {
            if (this.routeDataSource == null) {
                notifyCameraUnhandled();
                return;
            }
            this.routeDataSource.setRouteVisible(partial, instant);
        }
        // Reached on every path that did not return early; the listener receives partial first and
        // instant second.
        notifyCameraChange(instant, partial);
    }

    private void notifyCameraUnhandled() {
        if (this.listeners != null) {
            for (OrderMapHost.CameraListener listener : this.listeners) {
                if (listener != null) {
                    listener.onCameraUnhandled();
                }
            }
        }
    }

    private void notifyCameraChange(boolean instant, boolean partial) {
        if (this.listeners != null) {
            for (OrderMapHost.CameraListener listener : this.listeners) {
                if (listener != null) {
                    listener.onCameraChanged(partial, instant);
                }
            }
        }
    }

    private List<MapElement> collectRoutes(boolean useExtra, boolean maskZoom) {
        // The shown callers pass instant as useExtra and always false for maskZoom; with no data
        // source and no extra routes the list comes back empty, not null.
        List<MapElement> display = new ArrayList<>();
        if (this.routeDataSource != null) {
            display.addAll(this.routeDataSource.getRouteLines(useExtra, maskZoom));
        }
        if (this.extraRoutes != null) {
            display.addAll(this.extraRoutes);
        }
        return display;
    }
}

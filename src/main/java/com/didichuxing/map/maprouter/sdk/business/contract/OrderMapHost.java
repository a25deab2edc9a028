package com.didichuxing.map.maprouter.sdk.business.contract;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;

/**
 * Host that takes the renderer, view and controller through the attach methods, and reports camera
 * events to attached listeners.
 */
public interface OrderMapHost {

    /**
     * Camera change events carry zoom and tilt flags. Each addCameraListener is paired with
     * removeCameraListener for the same listener.
     */
    interface CameraListener {
        void onCameraChanged(boolean zoom, boolean tilt);
        void onCameraIdle();

        /** No component could move the camera for the order. */
        default void onCameraUnhandled() {
        }
    }

    void addCameraListener(CameraListener callback);

    void removeCameraListener(CameraListener callback);

    void setCameraState(boolean zoomToRoute, CameraMode mode);

    void updateCameraState(boolean needZoom,CameraMode mode);

    void attachRouter(RouteRenderer router);

    void attachCallback(BusinessView view);

    void attachController(MapController controller);

    void showOrder(OrderInfo order, RouteParams routeParams);

}

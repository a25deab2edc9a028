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
     * Camera change events carry zoom and tilt flags. Each attachCallback is paired with
     * detachCallback for the same listener.
     */
    interface CameraListener {
        void onCameraChanged(boolean zoom, boolean tilt);
        void onCameraIdle();
    }

    void attachCallback(CameraListener callback);

    void detachCallback(CameraListener callback);

    void setCameraState(boolean zoomToRoute, CameraMode mode);

    void updateCameraState(boolean needZoom,CameraMode mode);

    void attachRouter(RouteRenderer router);

    void attachView(BusinessView view);

    void attachController(MapController controller);

    void showOrder(OrderInfo order, RouteParams routeParams);

}

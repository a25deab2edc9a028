/*
 * Declares what a map view port must offer to navigation. This covers zoom, tilt, centre offset,
 * bearing and camera mode control, camera updates from location points, driver, route and listener
 * wiring, and camera lock and state queries.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.driver.DriverInfo;
import com.map.sdk.nav.libc.common.DMKEventPoint;

import java.util.List;

/**
 * View Port Mvp，定义所需的接口行为.
 */
public interface CarNavigationView {

    void setZoom(double zoom);

    void setTilt(float tilt);

    /**
     * 能设置地图zoom的回调方法
     */
    void setZoomLevel(int zoomLevel);

    void setCenterOffset(int x, int y);

    /**
     * 回到car目前的状态
     */
    void resetCamera();

    void setCameraMode(CameraMode cameraMode);

    void setCameraModeAnimated(CameraMode cameraMode, boolean animated);

    /**
     * setCarOverlay and setFollowing have empty default bodies, so implementers that ignore them
     * need not override them.
     */
    default void setCarOverlay(NavOverlay carOverlay) {

    }

    void updateCamera(CameraState cameraState, DMKEventPoint locationPoint);

    void setDriverInfo(DriverInfo driverInfo);

    void setNavigationListener(NavigationListener listener);

    void setRouteListener(RouteListener listener);

    void setRoutePoints(List<LatLng> routePoints);

    default void setFollowing(boolean following) {

    }

    void setBearing(double ang);

    /**
     * 设置车子是否可以随意缩放
     */
    void setAutoZoom(boolean canAutoZoom);

    boolean isCameraLocked();

    void releaseCamera();

    /**
     * 获取当前相机状态
     */
    CameraState getCameraState();
}

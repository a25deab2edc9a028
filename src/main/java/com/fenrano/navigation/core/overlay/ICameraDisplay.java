package com.fenrano.navigation.core.overlay;

import com.didi.map.outer.model.o;
import com.fenrano.navigation.engine.core.camera.INaviCamera;

import java.util.List;

/**
 * camera display layer
 * 电子眼
 */
public interface ICameraDisplay {

    /**
     * Camera type codes. CameraOverlay picks special images for 1 and 3–8, and every other code
     * gets the default image.
     */
    int kAccessoryCameraRedLight = 1;
    int kAccessoryCameraElectronicMonitoring = 2;
    int kAccessoryCameraFixedSpeedTraps = 3;
    int kAccessoryCameraMobileSpeedZone = 4;
    int kAccessoryCamerabusOnlyWay = 5;
    int kAccessoryCameraOneWay = 6;
    int kAccessoryCameraEmergencyWay = 7;
    int kAccessoryCameraNoneMotorWay = 8;
    /**
     * Codes 9–12 come in start/end pairs: range 9/10 and continuous 11/12.
     */
    int KAccessoryCameraRangeStart = 9;
    int KAccessoryCameraRangeEnd = 10;
    int KAccessoryCameraContinuousStart = 11;
    int KAccessoryCameraContinuousEnd = 12;

    /**
     * switch the cameras between day and night style
     *
     * @param night
     */
    void toggleCameraDayNight(boolean night);

    /**
     * add all camera
     *
     * @param cameras
     */
    void addCamera(List<INaviCamera> cameras);

    /**
     * clear all camera
     */
    void clearCamera();

    /**
     * remove one camera
     *
     * @param camera
     */
    void removeCamera(INaviCamera camera);

    /**
     * set the visibility of the cameras
     */
    void setVisibleCamera(boolean visible);

    /**
     * release resource
     */
    void onDestroy();

    /**
     * set current navistate to camera
     *
     * @param isNavi
     */
    void setNavState(boolean isNavi);

    /**
     * add external collide marker
     */
    void addExternalCollideMarker(o marker);

    /**
     * remove external collide marker
     *
     * @param marker
     */
    void removeExternalCollideMarker(o marker);

    /**
     * handle collide
     */
    void handleCollide();
}

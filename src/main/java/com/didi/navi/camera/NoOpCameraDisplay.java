/*
 * Implements ICameraDisplay with every method empty, so callers can hold a camera display that
 * draws, queues and tracks nothing.
 */
package com.didi.navi.camera;

import com.didi.common.map.CommonMap;
import com.didi.map.outer.model.o;
import com.fenrano.navigation.core.overlay.ICameraDisplay;
import com.fenrano.navigation.engine.core.camera.INaviCamera;

import java.util.List;

public class NoOpCameraDisplay implements ICameraDisplay {

    private final CommonMap map;

    public NoOpCameraDisplay(CommonMap map) {
        this.map = map;
    }

    /**
     * The list is ignored entirely, even when null, and nothing is queued, so a later
     * setVisibleCamera(true) shows no cameras.
     */
    @Override
    public void addCamera(List<INaviCamera> naviCameraList) {

    }

    @Override
    public void removeCamera(INaviCamera naviCamera) {

    }

    @Override
    public void setVisibleCamera(boolean show) {

    }

    @Override
    public void clearCamera() {

    }

    @Override
    public void setNavState(boolean under) {

    }

    @Override
    public void handleCollide() {
    }

    @Override
    public void addExternalCollideMarker(o markerOptions) {
    }

    @Override
    public void removeExternalCollideMarker(o markerOptions) {

    }

    /**
     * There is nothing to release, since no markers are ever added.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void toggleCameraDayNight(boolean night) {

    }
}

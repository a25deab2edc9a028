/*
 * Immutable event pairing an update type with a list of cameras. The list reference is stored as
 * given, so later changes the caller makes to that list show through getCameras.
 */
package com.fenrano.navigation.engine.event;

import com.fenrano.navigation.engine.core.camera.INaviCamera;

import java.util.List;

/**
 * Road cameras ahead: update type 0 adds them, 2 removes them.
 */
public class CameraEvent extends NaviEvent {
    private final int updateType;
    private final List<INaviCamera> cameras;

    public CameraEvent(int updateType, List<INaviCamera> cameras) {
        this.updateType = updateType;
        this.cameras = cameras;
    }

    public int getUpdateType() {
        return updateType;
    }

    public List<INaviCamera> getCameras() {
        return cameras;
    }
}

/*
 * Moves the camera to the given update and leaves the padding unchanged. Its priority 2 is kept
 * held after it is accepted, so a later PaddingRequest (1) only changes padding and does not move
 * the view. The hold lasts until a request with priority 2 or higher is accepted.
 */
package com.didi.map.sdk.homepage.bestview.request;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.homepage.bestview.BestViewRequest;

/**
 * 设置视野控制 (普通)
 */
public class CameraUpdateRequest implements BestViewRequest {
    private CameraUpdate cameraUpdate;

    public CameraUpdateRequest(CameraUpdate cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
    }

    @Override
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    @Override
    public MapPadding getPadding() {
        return null;
    }

    @Override
    public int getPriority() {
        // Equal to the held value after a previous camera update, so consecutive camera updates
        // are all accepted.
        return 2;
    }

    @Override
    public boolean shouldUpdatePriority() {
        return true;
    }
}

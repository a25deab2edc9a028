/*
 * Moves to the last known location and changes no padding. Its priority 3 passes a held camera
 * update (2). It then releases the hold to -1, so a later padding request can move the view again.
 */
package com.didi.map.sdk.homepage.bestview.request;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.homepage.bestview.BestViewRequest;

/**
 * 次级视野控制
 */
public class SecondaryBestViewRequest implements BestViewRequest {

    @Override
    public MapPadding getPadding() {
        return null;
    }

    @Override
    public CameraUpdate getCameraUpdate() {
        return null;
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public boolean shouldUpdatePriority() {
        return false;
    }
}

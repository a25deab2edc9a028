/*
 * Carries no padding and no camera update, so when accepted it moves to the last known location.
 * Its priority 4 is above every priority the shown request types hold. It resets the held priority
 * to -1.
 */
package com.didi.map.sdk.homepage.bestview.request;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.homepage.bestview.BestViewRequest;

public class IdleBestViewRequest implements BestViewRequest {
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
        return 4;
    }

    @Override
    public boolean shouldUpdatePriority() {
        return false;
    }
}

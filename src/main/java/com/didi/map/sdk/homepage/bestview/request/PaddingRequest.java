/*
 * Its padding is validated and applied whatever the held priority is. With priority 1 and nothing
 * held, it also moves to the last known location. While a CameraUpdateRequest holds 2, it only
 * changes the padding.
 */
package com.didi.map.sdk.homepage.bestview.request;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.homepage.bestview.BestViewRequest;

/**
 * Padding控制优先级 (默认)
 */
public class PaddingRequest implements BestViewRequest {
    private MapPadding padding;

    public PaddingRequest(MapPadding padding) {
        this.padding = padding;
    }

    @Override
    public MapPadding getPadding() {
        return padding;
    }

    @Override
    public CameraUpdate getCameraUpdate() {
        return null;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Accepting this request clears any hold, since no hold was blocking it in the first place.
     */
    @Override
    public boolean shouldUpdatePriority() {
        return false;
    }
}

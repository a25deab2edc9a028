package com.didi.map.sdk.sharetrack.external.view;

import com.didi.map.sdk.sharetrack.entity.TrafficSegment;

import java.util.List;

/**
 * Type returned by NavSkinLayer.getTrafficStatusBarView, which is null unless a skin overrides it.
 */
public interface NavPanel {

    void setSlideProgress(float progress);

    void show();

    void hide();

    void release();

    void setTrafficSegments(List<TrafficSegment> segments);

    void setVisible(boolean isVisible);

}

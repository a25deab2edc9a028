package com.didi.map.sdk.sharetrack.external.view;

import com.didi.map.sdk.sharetrack.entity.TrafficSegment;

import java.util.List;

/**
 * Type returned by NavSkinLayer.getTrafficStatusBarView, which is null unless a skin overrides it.
 */
public interface NavPanel {

    default void setSlideProgress(float progress) {
    }

    /** Where the car is along the route, 0 at the start, 1 at the end. */
    default void setCarRatio(float ratio) {
    }

    /** Whether the car's position is known (a GPS signal). */
    default void setSignalAvailable(boolean available) {
    }

    void show();

    void hide();

    void release();

    void setTrafficSegments(List<TrafficSegment> segments);

    default void setVisible(boolean isVisible) {
    }

}

/*
 * The callbacks a navigation top card takes on top of TrackEventListener: destination, drawer
 * slide, cover and navigation visibility changes, camera mode, stage control, collapsing and tilt.
 * Each one defaults to doing nothing, so an implementer overrides only what it handles.
 */
package com.didi.map.sdk.sharetrack.external.view;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.TrackEventListener;

public interface NavTopListener extends TrackEventListener {

    default void setDestination(String destination) {
    }

    default void onDrawerSlide(float slideOffset) {
    }

    default void setIndicatorState(int state) {}

    default void onCoverChanged(boolean isLandScene) {
    }

    default void onNavShown() {
    }

    default void onNavHidden() {
    }

    default void setCameraMode(CameraMode cameraMode) {
    }

    default void setChangeListener(ViewStateListener changeListener) {
    }

    /**
     * NavCommonTopView maps setStageDestination to stage 4 and resetStage to stage -1, clearing
     * its recorded point.
     */
    default void setStageDestination() {
    }

    default void resetStage() {
    }

    /** The top card folded to its first line, or open. */
    default void setCollapsed(boolean isCollapsed) {
    }

    default void expandTop() {
    }

    default void collapseTop() {
    }

    default void setTopMode(int topMode) {
    }

    /** The map's tilt in degrees; 0 is flat. */
    default void updateTilt(float tilt) {
    }
}

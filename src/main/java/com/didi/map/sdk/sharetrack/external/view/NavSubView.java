/*
 * Combines road-info and top-card callbacks for a skin sub-view; every method does nothing by
 * default.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.graphics.Bitmap;
import android.view.View;

public interface NavSubView extends RoadInfoView, NavTopListener {

    /**
     * Returns the implementer itself when it is a View, otherwise null.
     */
    default View getMainView() {
        return this instanceof View ? (View) this : null;
    }

    default void setSkinMode(int mode) {
    }

    default void onSkinShown() {
    }

    default void onLaneEvent(Bitmap laneBitmap, int brokenState) {
    }

    default void setSkinState(int EVENT_SKIN_STATE) {
    }
}

/*
 * Stand-in for the map SDK's view state (com.didi.common.state), outside code that no registry
 * serves: whether the map adjusts its camera by itself (on until a caller turns it off).
 */
package com.didi.common.state;

import android.content.Context;

public final class MapViewState {
    private static MapViewState instance;
    private boolean autoAdjust = true;

    private MapViewState() {
    }

    public static synchronized MapViewState getInstance(Context context) {
        if (instance == null) {
            instance = new MapViewState();
        }
        return instance;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }
}

/*
 * Stand-in for the map SDK's best-view state (com.didi.common.state), outside code that no
 * registry serves: whether the camera shows the best view (on until a caller turns it off).
 */
package com.didi.common.state;

import android.content.Context;

public final class BestViewState {
    private static BestViewState instance;
    private boolean bestView = true;

    private BestViewState() {
    }

    public static synchronized BestViewState getInstance(Context context) {
        if (instance == null) {
            instance = new BestViewState();
        }
        return instance;
    }

    public boolean isBestView() {
        return bestView;
    }

    public void setBestView(boolean bestView) {
        this.bestView = bestView;
    }
}

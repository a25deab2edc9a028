/*
 * Stand-in for the view tracker of the maker's analytics SDK (served by no registry): marks views
 * whose exposure time is counted, over ExposureManager's bindings.
 */
package com.didichuxing.omega.tracker;

import android.view.View;

public final class ViewTracker {

    private ViewTracker() {
    }

    /** Makes the attributes of a view's exposure event when it is sent. */
    public interface AttrsGenerator extends ExposureTracker.TrackerCallback {
    }

    /** Counts (true) or stops counting (false) the exposure of a bound view. */
    public static void markView(View view, boolean marked) {
        ExposureManager.setTrackEnabled(view, marked);
    }

    /** Starts the exposure of a bound view over, so that it is reported again. */
    public static void updateView(View view) {
        ExposureManager.refresh(view);
    }
}

/*
 * Stand-in for the entry of the maker's track upload SDK (not served): keeps the parameters it is
 * initialized with (none before init: empty ones).
 */
package com.didi.trackupload.sdk;

import android.content.Context;

public final class TrackManager {

    private static final TrackManager instance = new TrackManager();
    private volatile TrackInitParams initParams = new TrackInitParams.Builder().build();

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return instance;
    }

    public void init(Context context, TrackInitParams params) {
        initParams = params;
    }

    public TrackInitParams getInitParams() {
        return initParams;
    }
}

package com.didi.safetoolkit.util;

import android.content.Context;

import com.didi.safetoolkit.tracker.SfEventTracker;

/** Sends a toolkit event, without parameters, to the app's trackers. */
public final class TrackUtil {

    private TrackUtil() {
    }

    public static void track(Context context, String event) {
        SfEventTracker.create(event).send();
    }
}

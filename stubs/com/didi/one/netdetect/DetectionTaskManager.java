/*
 * Stand-in for the maker's network detection SDK (not served). Its probes go to the maker's
 * detection servers, which this build has not: it keeps the parameters and whether detection runs
 * (started, paused, resumed), and probes nothing.
 */
package com.didi.one.netdetect;

import android.content.Context;

import com.didi.one.netdetect.model.DetectionParams;

import java.util.Map;

public final class DetectionTaskManager {

    /** Maps a detection result to the text that is reported. */
    public interface ResultMapper {
        String map(Map result);
    }

    private static final DetectionTaskManager INSTANCE = new DetectionTaskManager();

    private DetectionParams params;
    private boolean running;

    public static DetectionTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DetectionParams params, ResultMapper mapper) {
        this.params = params;
    }

    public synchronized void startDetection() {
        running = params != null;
    }

    public synchronized void pauseDetection() {
        running = false;
    }

    public synchronized void resumeDetection() {
        running = params != null;
    }
}

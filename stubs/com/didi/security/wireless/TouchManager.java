/*
 * Stand-in for the security SDK's touch collector (com.didi.security.wireless.TouchManager), a risk
 * service that is not rebuilt here. Listeners are kept by key and count the touches they see; a report
 * is kept as the last one handed in. Nothing is sent anywhere.
 */
package com.didi.security.wireless;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class TouchManager {
    private static final TouchManager INSTANCE = new TouchManager();

    private final Map<String, TouchListener> listeners = new HashMap<>();
    private String lastReport;

    public static TouchManager getInstance() {
        return INSTANCE;
    }

    public synchronized TouchListener addTouchListener(String key, String type) {
        TouchListener listener = new TouchListener();
        listeners.put(key, listener);
        return listener;
    }

    public synchronized void removeTouchListener(String key) {
        listeners.remove(key);
    }

    public synchronized void report(String data) {
        lastReport = data;
    }

    public synchronized String getLastReport() {
        return lastReport;
    }

    /**
     * Counts the touches on the views it is set on; it never consumes one.
     */
    public static final class TouchListener implements View.OnTouchListener {
        private int touches;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touches++;
            return false;
        }

        public int getTouches() {
            return touches;
        }
    }
}

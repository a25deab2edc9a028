/*
 * Stand-in for the Prism user-behaviour monitor (outside code that no registry serves): it keeps
 * the gesture callback; the window hooks that would feed it are not rebuilt, so no event comes.
 */
package com.xiaojuchefu.prism.monitor;

import com.xiaojuchefu.prism.monitor.model.EventData;

public final class PrismMonitor {

    private static final PrismMonitor INSTANCE = new PrismMonitor();
    private GestureCallback gestureCallback;

    public interface GestureCallback {
        void onGesture(EventData eventData);
    }

    private PrismMonitor() {
    }

    public static PrismMonitor getInstance() {
        return INSTANCE;
    }

    public void setGestureCallback(GestureCallback callback) {
        gestureCallback = callback;
    }
}

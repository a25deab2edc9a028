/*
 * Fans each PushEvent out to a list of PushListeners. The list is seeded in the constructor from
 * ServiceFactory.load, skipping nulls, and later changed through addListener and removeListener.
 * The single instance comes from a lazily loaded holder class.
 */
package com.didi.sdk.push;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

class PushDispatcher {
    private final List<PushListener> listeners = new ArrayList<>();

    private PushDispatcher() {
        for (PushListener listener : ServiceFactory.load(PushListener.class)) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public static PushDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(PushListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(PushListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void dispatch(PushEvent event) {
        List<PushListener> cloned;
        synchronized (listeners) {
            // The snapshot is taken under the lock, so listeners can add or remove listeners
            // during dispatch, and a listener added mid-dispatch gets only later events.
            cloned = new ArrayList<>(listeners);
        }
        for (PushListener listener : cloned) {
            listener.onEvent(event);
        }
    }

    private static class InstanceHolder {

        private static PushDispatcher INSTANCE = new PushDispatcher();
    }
}

/*
 * Stand-in for the sender of the maker's analytics SDK (Omega, not served): queues events and, on
 * send(), hands the batch to the log; there is no analytics server to upload it to.
 */
package com.didichuxing.omega.sdk.common.backend;

import android.util.Log;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;

import java.util.ArrayList;
import java.util.List;

public final class BackendSender {

    private static final BackendSender instance = new BackendSender();
    private final List<OmegaEvent> queue = new ArrayList<>();

    private BackendSender() {
    }

    public static BackendSender getInstance() {
        return instance;
    }

    public synchronized void add(OmegaEvent event) {
        queue.add(event);
    }

    public void send() {
        List<OmegaEvent> batch;
        synchronized (this) {
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        for (OmegaEvent event : batch) {
            Log.d("Omega", "send " + event.getData());
        }
    }
}

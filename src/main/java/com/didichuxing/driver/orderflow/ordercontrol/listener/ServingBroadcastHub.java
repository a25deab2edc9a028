/*
 * Fans serving events out to AppEventListener objects in a process-wide static copy-on-write list
 * that StateManager dispatches into.
 */
package com.didichuxing.driver.orderflow.ordercontrol.listener;

import android.os.Bundle;

import com.didichuxing.driver.sdk.app.AppInfoService2.AppEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ServingBroadcastHub {

    public static final ServingBroadcastHub INSTANCE = new ServingBroadcastHub();

    private ServingBroadcastHub() {
    }

    private static CopyOnWriteArrayList<AppEventListener> listeners = new CopyOnWriteArrayList<>();

    public static final void register(AppEventListener listener) {
        // addIfAbsent keeps each listener once, so repeated register calls do not cause duplicate
        // deliveries.
        listeners.addIfAbsent(listener);
    }

    public static final void unregister(AppEventListener listener) {
        listeners.remove(listener);
    }

    public static final void dispatch(String event, Bundle args) {
        // The loop runs over a snapshot, so a listener may unregister during dispatch without
        // breaking iteration; delivery follows registration order.
        for (AppEventListener listener : listeners) {
            listener.onEvent(event, args);
        }
    }

}

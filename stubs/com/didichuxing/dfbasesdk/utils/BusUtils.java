/*
 * Stand-in for the face SDK base library's event bus helper (the maker's library, not served):
 * one Otto bus (served) for the SDK's pages and events.
 */
package com.didichuxing.dfbasesdk.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusUtils {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusUtils() {
    }

    public static void post(Object event) {
        BUS.post(event);
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }
}

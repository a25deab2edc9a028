// Stand-in for the face/document SDKs' base library event registry (the maker's library, not
// served): subscribers go on the app's EventBus.
package com.didichuxing.dfbasesdk.utils;

import org.greenrobot.eventbus.EventBus;

public final class EventRegistry {

    private EventRegistry() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}

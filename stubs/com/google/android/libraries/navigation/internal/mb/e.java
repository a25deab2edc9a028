package com.google.android.libraries.navigation.internal.mb;

import com.google.android.libraries.navigation.internal.yx.ey;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the event bus: the subscriptions of each subscriber. */
public class e {
    private final java.util.Map<Object, ey<Class<?>, b<?>>> subscribers = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the subscriber's subscriptions. */
    public void a(Object subscriber, ey<Class<?>, b<?>> subscriptions) {
        subscribers.put(subscriber, subscriptions);
    }

    /** Unregisters the subscriber. */
    public void a(Object subscriber) {
        subscribers.remove(subscriber);
    }
}

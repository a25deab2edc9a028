package com.google.android.libraries.navigation.internal.mb;

import com.google.android.libraries.navigation.internal.od.ao;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a subscription of a target to one event type, delivered on a thread. */
public abstract class b<T> {
    public final Class<?> eventType;
    public final T a;
    public final ao thread;

    protected b(Class<?> eventType, T target, ao thread) {
        this.eventType = eventType;
        this.a = target;
        this.thread = thread;
    }

    /** Delivers an event to the target. */
    public abstract void a(Object event);
}

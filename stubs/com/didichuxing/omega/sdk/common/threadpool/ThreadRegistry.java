/*
 * Stand-in for the thread registry of the maker's analytics SDK (Omega, not served): remembers
 * which task each live thread of the SDK runs.
 */
package com.didichuxing.omega.sdk.common.threadpool;

import java.util.Map;
import java.util.WeakHashMap;

public final class ThreadRegistry {

    private static final Map<Thread, String> threads = new WeakHashMap<>();

    private ThreadRegistry() {
    }

    public static synchronized void register(Thread thread, String task) {
        threads.put(thread, task);
    }

    public static synchronized String taskOf(Thread thread) {
        return threads.get(thread);
    }
}

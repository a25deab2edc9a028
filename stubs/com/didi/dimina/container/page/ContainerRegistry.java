/*
 * Stand-in for the mini program engine's registry of running containers (not served).
 */
package com.didi.dimina.container.page;

public final class ContainerRegistry {
    private static int activeCount;

    private ContainerRegistry() {
    }

    public static synchronized void register() {
        activeCount++;
    }

    public static synchronized void unregister() {
        if (activeCount > 0) {
            activeCount--;
        }
    }

    public static synchronized int getActiveCount() {
        return activeCount;
    }
}

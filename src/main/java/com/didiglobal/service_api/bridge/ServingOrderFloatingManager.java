package com.didiglobal.service_api.bridge;

/**
 * The floating window of a serving order: how long before a booked order starts (in seconds) the
 * window opens. No lead is configured in this build, so it opens when the order starts.
 */
public final class ServingOrderFloatingManager {

    private static final ServingOrderFloatingManager INSTANCE = new ServingOrderFloatingManager();

    private volatile long openFloatingTime;

    private ServingOrderFloatingManager() {
    }

    public static ServingOrderFloatingManager getInstance() {
        return INSTANCE;
    }

    public long getOpenFloatingTime() {
        return openFloatingTime;
    }
}

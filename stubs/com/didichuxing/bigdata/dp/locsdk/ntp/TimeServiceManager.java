/*
 * Stand-in for the location SDK's network-time service (com.didichuxing.bigdata.dp.locsdk.ntp),
 * outside code that no registry serves. No time server is reached, so network time is the
 * device clock: d() is the current time in milliseconds, e() the offset to it (0).
 */
package com.didichuxing.bigdata.dp.locsdk.ntp;

public final class TimeServiceManager {
    private static final TimeServiceManager INSTANCE = new TimeServiceManager();

    private TimeServiceManager() {
    }

    public static TimeServiceManager a() {
        return INSTANCE;
    }

    public static TimeServiceManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimeMillis() {
        return d();
    }

    /** Current network time, in milliseconds. */
    public long d() {
        return System.currentTimeMillis() + e();
    }

    /** Offset of network time from the device clock, in milliseconds. */
    public long e() {
        return 0L;
    }
}

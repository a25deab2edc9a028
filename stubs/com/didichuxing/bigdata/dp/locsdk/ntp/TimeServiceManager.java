/*
 * Stand-in for the network time service of the maker's location SDK (not served), under the short
 * names the code calls: a() the service, d() the current time in milliseconds. There is no time
 * server here, so the time is the system clock's.
 */
package com.didichuxing.bigdata.dp.locsdk.ntp;

public final class TimeServiceManager {

    private static final TimeServiceManager INSTANCE = new TimeServiceManager();

    public static TimeServiceManager a() {
        return INSTANCE;
    }

    public long d() {
        return System.currentTimeMillis();
    }
}

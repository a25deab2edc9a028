/*
 * Stand-in for the maker's common time helper (not served): the current time in milliseconds.
 */
package com.didi.sdk.util;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }
}

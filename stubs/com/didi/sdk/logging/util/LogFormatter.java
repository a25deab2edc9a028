/*
 * Stand-in for the time formatter of the maker's file logging SDK (not served): the time field of
 * a formatted log line.
 */
package com.didi.sdk.logging.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogFormatter {

    private LogFormatter() {
    }

    public static String formatTime(Date time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time == null ? new Date() : time);
    }
}

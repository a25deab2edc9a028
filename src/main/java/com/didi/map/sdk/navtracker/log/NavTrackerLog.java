/*
 * Joins a tag and a formatted message as "tag|message" and passes it to one static logger.
 */
package com.didi.map.sdk.navtracker.log;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.Logger;

public class NavTrackerLog {
    private static final Logger logger = LoggerFactory.getLogger("map_group", "map");

    /** Formats the message and logs it as "tag|message". */
    public static void logFormatted(String tag, String fmt, Object... args) {
        // A fmt that does not match args throws here, before anything is logged.
        String msg = String.format(fmt, args);
        logger.c(tag + "|" + msg);
    }
}

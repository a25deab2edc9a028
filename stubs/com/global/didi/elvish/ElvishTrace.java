/*
 * Stand-in for the trace log of the maker's localization library (Elvish, not served).
 */
package com.global.didi.elvish;

import com.global.didi.elvish.util.ElvishLogger;

public final class ElvishTrace {

    private ElvishTrace() {
    }

    public static void log(String message) {
        ElvishLogger.INSTANCE.info(message);
    }
}

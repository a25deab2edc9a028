/*
 * Stand-in for the audio recorder SDK's logger (the maker's library, not served): each line goes
 * to the system log under its tag.
 */
package com.didi.sdk.audiorecorder.utils.log;

import android.util.Log;

public final class RecordLogger {

    private static final RecordLogger INSTANCE = new RecordLogger();

    private RecordLogger() {
    }

    public static RecordLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}

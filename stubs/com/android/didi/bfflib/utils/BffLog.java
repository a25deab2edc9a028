/*
 * Stand-in for the log switches of the maker's BFF request library (not served): whether its log
 * goes to logcat and to the log file.
 */
package com.android.didi.bfflib.utils;

public final class BffLog {

    private static volatile boolean output;
    private static volatile boolean writeFile;

    private BffLog() {
    }

    public static void setOutput(boolean on) {
        output = on;
    }

    public static void setWriteFile(boolean on) {
        writeFile = on;
    }

    /** A line of the library's log, to logcat when the output is on. */
    public static void fi(String message) {
        if (output) {
            android.util.Log.i("Bff", message);
        }
    }
}

package com.didichuxing.comp.telecom.core;

import android.util.Log;

/**
 * The telecom SDK's log: each line under its tag, to Android's log.
 */
public final class TelecomLog {

    private TelecomLog() {
    }

    public static void log(String tag, String msg) {
        Log.i("Telecom", tag + " " + msg);
    }
}

/*
 * Stand-in for the audio recorder SDK's log (not served): the pieces, joined, to Android's log.
 */
package com.didi.sdk.audiorecorder.utils;

import android.util.Log;

public final class LogUtils2 {
    private LogUtils2() {
    }

    public static void log(String[] pieces) {
        Log.i("AudioRecorder", String.join("", pieces));
    }
}

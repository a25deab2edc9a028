/*
 * Writes TTS log lines to Android logcat: messages at debug level, throwables at error level as
 * toString text only.
 */
package com.didichuxing.driver.sdk.tts.log;

import android.util.Log;

public class LogcatLogger implements Logger2 {

    public LogcatLogger() {
    }

    public void log(String category, String message) {
        Log.d(category, message);
    }

    public void log(String category, Throwable throwable) {
        Log.e(category, throwable.toString());
    }
}

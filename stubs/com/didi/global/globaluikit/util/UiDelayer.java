/*
 * Stand-in for the global UI kit's delayed runner (not served): runs work on the main thread after
 * a delay.
 */
package com.didi.global.globaluikit.util;

import android.os.Handler;
import android.os.Looper;

public final class UiDelayer {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiDelayer() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}

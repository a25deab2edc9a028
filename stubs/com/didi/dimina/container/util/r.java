/*
 * Stand-in for the mini program engine's log (not served): to Android's log.
 */
package com.didi.dimina.container.util;

import android.util.Log;

public final class r {
    private r() {
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}

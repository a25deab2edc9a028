/*
 * Thin wrappers over android.util.Log: i passes the caller's tag, while warn always logs under
 * SafeToolkit.
 */
package com.didi.safetoolkit.util;

import android.util.Log;

/** The safety toolkit's log. */
public final class Logger2 {

    private Logger2() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w("SafeToolkit", msg);
    }
}

/*
 * Stand-in for the map SDK's debug logger (com.didi.common.map.util.DLog), outside code that no
 * registry serves: formats the message with its arguments and writes it to android.util.Log.
 */
package com.didi.common.map.util;

import android.util.Log;

public final class DLog {
    private DLog() {
    }

    public static void d(String tag, String msg, Object... args) {
        String text = msg;
        if (msg != null && args != null && args.length > 0) {
            try {
                text = String.format(msg, args);
            } catch (RuntimeException e) {
                text = msg;
            }
        }
        Log.d(tag, String.valueOf(text));
    }
}

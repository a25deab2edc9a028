/*
 * Stand-in for the toggle SDK's log helper (com.didichuxing.apollo.sdk.c.f, a scrambled name;
 * not served): lines go to the system log.
 */
package com.didichuxing.apollo.sdk.c;

import android.util.Log;

public final class f {

    private f() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}

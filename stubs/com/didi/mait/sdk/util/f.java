/*
 * Stand-in for the Mait bundle SDK's log (com.didi.mait.sdk.util.f, a scrambled name; not served):
 * messages go to the system log.
 */
package com.didi.mait.sdk.util;

import android.util.Log;

public final class f {

    private f() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}

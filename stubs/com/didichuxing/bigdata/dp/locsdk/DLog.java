/*
 * Stand-in for the location SDK's debug logger (com.didichuxing.bigdata.dp.locsdk.DLog), outside
 * code that no registry serves: writes to the Android log.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.util.Log;

public final class DLog {
    private DLog() {
    }

    public static void d(String message) {
        Log.d("locsdk", message);
    }
}

/*
 * Plain stand-in for the risk-report entry of the maker's device security SDK (not served, not
 * rebuilt). The SDK sends such events to its security server, which is not here: each report is
 * written to the system log and goes no further.
 */
package com.didi.security.wireless.adapter;

import android.util.Log;

public final class WsgAdapter {

    private WsgAdapter() {
    }

    public static void report(String event, String data) {
        Log.i("WsgAdapter", "report " + event + ": " + data);
    }
}

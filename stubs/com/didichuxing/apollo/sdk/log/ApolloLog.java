/*
 * Stand-in for the logger of the maker's toggle SDK (Apollo, not served): lines go to the
 * platform log.
 */
package com.didichuxing.apollo.sdk.log;

import android.util.Log;

public final class ApolloLog {

    private ApolloLog() {
    }

    public static void error(String message) {
        Log.e("Apollo", String.valueOf(message));
    }
}

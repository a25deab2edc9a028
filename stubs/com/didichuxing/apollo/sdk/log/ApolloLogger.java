/*
 * Stand-in for the log of the maker's toggle SDK (Apollo, not served): errors go to the system log.
 */
package com.didichuxing.apollo.sdk.log;

import android.util.Log;

public final class ApolloLogger {

    private static final String TAG = "Apollo";

    private ApolloLogger() {
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

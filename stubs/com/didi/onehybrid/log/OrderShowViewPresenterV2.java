/*
 * Stand-in for the log of the maker's hybrid container (not served), under the short name the
 * code uses.
 */
package com.didi.onehybrid.log;

import android.util.Log;

public final class OrderShowViewPresenterV2 {

    private OrderShowViewPresenterV2() {
    }

    public static void log(String message) {
        Log.d("OneHybrid", message);
    }
}

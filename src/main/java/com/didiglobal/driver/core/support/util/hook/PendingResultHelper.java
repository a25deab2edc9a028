package com.didiglobal.driver.core.support.util.hook;

import android.content.BroadcastReceiver;

/**
 * Ends an asynchronous broadcast, as the receiver's hook does for it.
 */
final class PendingResultHelper {

    private PendingResultHelper() {
    }

    static void finish(BroadcastReceiver.PendingResult pendingResult) {
        pendingResult.finish();
    }
}

/*
 * On any broadcast it receives, forwards onProcessExit through LifecycleDispatcher. The
 * application context is cast to AppContext, so an application object that does not implement it
 * causes ClassCastException.
 */
package com.didichuxing.driver.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ProcessExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context receiverContext, final Intent intent) {
        LifecycleDispatcher.getInstance().dispatch("onProcessExit",
                (AppContext) receiverContext.getApplicationContext());
    }
}

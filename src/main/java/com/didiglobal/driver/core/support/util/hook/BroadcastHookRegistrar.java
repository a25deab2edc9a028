package com.didiglobal.driver.core.support.util.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.didichuxing.driver.sdk.log.DriverLogger;

/**
 * Registers broadcast receivers the same way on every system version: from Android 13 on a
 * receiver must say whether other apps may reach it; these keep the behaviour of older versions.
 * A registration the system refuses (too many receivers) is logged instead of crashing the caller.
 */
public final class BroadcastHookRegistrar {

    private BroadcastHookRegistrar() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            }
            return context.registerReceiver(receiver, filter);
        } catch (RuntimeException e) {
            DriverLogger.getInstance().logToFile("registerReceiver failed: " + e);
            return null;
        }
    }
}

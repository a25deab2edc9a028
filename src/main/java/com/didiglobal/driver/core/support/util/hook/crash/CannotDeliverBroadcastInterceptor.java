/*
 * Matches a CannotDeliverBroadcastException thrown on the main thread on Android 13 (TIRAMISU) and
 * above, and handles it by only writing its message to the log file.
 */
package com.didiglobal.driver.core.support.util.hook.crash;

import android.os.Build;
import android.os.Looper;

import com.didichuxing.driver.sdk.log.DriverLogger;

/**
 * 忽略 Android 13 及以上版本主线程抛出的 CannotDeliverBroadcastException。
 */
public class CannotDeliverBroadcastInterceptor extends CrashInterceptor {


    @Override
    public boolean matches(Thread thread, Throwable e) {
        // The exception is matched by a substring of its simple class name, so no reference to its
        // class is needed, and a class from any package whose simple name contains that text also
        // matches.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && thread != null && e != null
                && thread.getId() == Looper.getMainLooper().getThread().getId()
                && e.getClass().getSimpleName().contains("CannotDeliverBroadcastException");
    }

    @Override
    public void handle(Thread t, Throwable e) {
        DriverLogger.getInstance().logFile2(
                "Caught an uncaught exception, CannotDeliverBroadcastException will ignore :"
                        + e.getMessage());
    }

}

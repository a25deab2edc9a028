/*
 * Installs one process-wide uncaught-exception handler that forwards every uncaught throwable to
 * SafeModeManager as a crash of type 1. Before replacing the default handler, it passes the
 * previous one to SafeModeController, which calls it when safe mode declines a crash or finishes
 * handling it.
 */
package com.zaldanix.safemodesdk.crash;

import android.content.Context;
import android.util.Log;

import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.SafeModeManager;
import com.zaldanix.safemodesdk.strategy.SafeModeController;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    public static Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static void install(Context context) {
        // Later calls, even with another Context, keep the first instance and do not install
        // again.
        if (instance == null) {
            instance = new CrashHandler(context);
        }
    }

    private CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        SafeModeController.getInstance().setDefaultHandler(defaultHandler);
        //设置该CrashHandler为系统默认的
        Thread.setDefaultUncaughtExceptionHandler(this);
        Log.e(SafeModeConfig.TAG, "setHandler " + Thread.getDefaultUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        SafeModeManager.instance.reportCrash(t, e, 1);
    }
}

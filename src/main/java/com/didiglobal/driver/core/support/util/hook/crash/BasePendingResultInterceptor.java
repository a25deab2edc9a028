/*
 * Recognizes an uncaught exception thrown off the main thread by GMS BasePendingResult when a
 * result is set a second time, and only logs its message so that it does not crash the app.
 */
package com.didiglobal.driver.core.support.util.hook.crash;

import android.os.Looper;

import com.didichuxing.driver.sdk.log.DriverLogger;

/**
 * 忽略非主线程上 GMS BasePendingResult 重复 set result 导致的异常。
 */
public class BasePendingResultInterceptor extends CrashInterceptor {

    @Override
    public boolean matches(Thread t, Throwable e) {
        // Index 1 is the frame just below the throwing one, so the BasePendingResult class must
        // appear there; a trace with one frame or none never matches.
        return e != null && t != null
                && t.getId() != Looper.getMainLooper().getThread().getId()
                && e.getStackTrace() != null
                && e.getStackTrace().length > 1
                && e.getStackTrace()[1].toString().contains(
                "com.google.android.gms.common.api.internal.BasePendingResult")
                && e.getMessage() != null
                && e.getMessage().contains("Results have already been set");
    }

    @Override
    public void handle(Thread t, Throwable e) {
        DriverLogger.getInstance().logFile2(
                "Caught an uncaught exception, BasePendingResult will ignore :" + e.getMessage());
    }
}

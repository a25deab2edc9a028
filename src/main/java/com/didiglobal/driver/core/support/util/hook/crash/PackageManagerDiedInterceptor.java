/*
 * Matches a RuntimeException whose message contains "Package manager has died" and whose stack
 * passes through ApplicationPackageManager.getPackageInfo; handle logs it and ends the process.
 */
package com.didiglobal.driver.core.support.util.hook.crash;

import android.util.Log;

public class PackageManagerDiedInterceptor extends CrashInterceptor {

    @Override
    public boolean matches(Thread t, Throwable e) {
        try {
            // The message test runs before the stack scan, so most exceptions that don't match
            // skip the frame loop.
            if (e instanceof RuntimeException
                    && containsMessage(e, "Package manager has died")
                    && hasStackFrame(e, "android.app.ApplicationPackageManager", "getPackageInfo")) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void handle(Thread t, Throwable e) {
        Log.e("PackageManagerDiedInterceptor", "doCrashStrategy", e);
        crashApp();
    }
}

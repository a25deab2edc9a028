/*
 * Matches a SecurityException whose message contains "Unable to find app for caller" and that was
 * raised through ActivityManagerProxy.registerReceiver; handle logs it and then ends the process.
 */
package com.didiglobal.driver.core.support.util.hook.crash;

import android.util.Log;

public class SecurityExceptionInterceptor extends CrashInterceptor {

    @Override
    public boolean matches(Thread t, Throwable e) {
        try {
            if (e instanceof SecurityException
                    && containsMessage(e, "Unable to find app for caller")
                    && hasStackFrame(e, "android.app.ActivityManagerProxy", "registerReceiver")) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void handle(Thread t, Throwable e) {
        Log.e("SecurityExceptionInterceptor", "doCrashStrategy", e);
        crashApp();
    }
}

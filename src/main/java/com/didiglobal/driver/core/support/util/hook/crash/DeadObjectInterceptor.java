/*
 * Treats three narrow system-service failures as fatal: a DeadObjectException from
 * StorageManager.getVolumeList or ActivityManagerProxy.bindService, or any Throwable with "Failure
 * from system" raised through ContextImpl.bindServiceCommon. A match is logged and the process is
 * ended through crashApp.
 */
package com.didiglobal.driver.core.support.util.hook.crash;

import android.os.DeadObjectException;
import android.util.Log;

/**
 * DeadObjectException
 */
public class DeadObjectInterceptor extends CrashInterceptor {

    @Override
    public boolean matches(Thread t, Throwable e) {
        try {
            if (e instanceof DeadObjectException) {
                if (hasStackFrame(e, "android.os.storage.StorageManager",
                        "getVolumeList")) {
                    return true;
                }
                if (hasStackFrame(e, "android.app.ActivityManagerProxy", "bindService")) {
                    return true;
                }
            }
            // This branch has no type check, so it applies to any Throwable and not only to
            // DeadObjectException.
            if (containsMessage(e, "Failure from system")
                    && hasStackFrame(e, "android.app.ContextImpl", "bindServiceCommon")) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void handle(Thread t, Throwable e) {
        Log.e("DeadObjectExceptionInterceptor", "doCrashStrategy", e);
        crashApp();
    }
}

/*
 * Sends every uncaught exception in the process through a fixed list of crash interceptors before
 * the handler that was installed earlier. init installs the one shared instance as the default
 * handler and keeps the old one. uncaughtException then asks each interceptor in list order
 * whether it matches, lets the first match handle it and stops there, and passes anything
 * unmatched on to the kept handler.
 */
package com.didiglobal.driver.core.support.util.hook;

import android.app.Application;

import com.didiglobal.driver.core.support.util.hook.crash.BasePendingResultInterceptor;
import com.didiglobal.driver.core.support.util.hook.crash.CannotDeliverBroadcastInterceptor;
import com.didiglobal.driver.core.support.util.hook.crash.CrashInterceptor;
import com.didiglobal.driver.core.support.util.hook.crash.DeadObjectInterceptor;
import com.didiglobal.driver.core.support.util.hook.crash.PackageManagerDiedInterceptor;
import com.didiglobal.driver.core.support.util.hook.crash.SecurityExceptionInterceptor;

import java.util.Arrays;
import java.util.List;

/**
 * Puts the crash interceptors in front of the uncaught exception handler: an exception that an
 * interceptor matches is handled by it; any other goes on to the handler that was there before.
 */
public final class HookManager implements Thread.UncaughtExceptionHandler {

    private static final HookManager INSTANCE = new HookManager();

    /**
     * Order matters here: the first interceptor whose matches returns true takes the exception,
     * and the later ones are not asked.
     */
    private final List<CrashInterceptor> interceptors = Arrays.asList(
            new SecurityExceptionInterceptor(), new DeadObjectInterceptor(), new PackageManagerDiedInterceptor(),
            new CannotDeliverBroadcastInterceptor(), new BasePendingResultInterceptor());
    private Thread.UncaughtExceptionHandler previous;

    private HookManager() {
    }

    public static HookManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipped when this is already the default handler, so a second init doesn't store itself
        // as previous and forward to itself without end.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        for (CrashInterceptor interceptor : interceptors) {
            if (interceptor.matches(t, e)) {
                interceptor.handle(t, e);
                return;
            }
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}

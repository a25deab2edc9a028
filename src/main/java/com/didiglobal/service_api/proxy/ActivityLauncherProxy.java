/*
 * Forwards launching and result handling to one ActivityLauncher2 delegate, which is obtained once
 * when the shared instance is built. getInstance always hands out that same instance. When the
 * delegate is null, both calls return without doing anything, so callers need no null checks of
 * their own.
 */
package com.didiglobal.service_api.proxy;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.foundation.services.a_2;

public final class ActivityLauncherProxy implements ActivityLauncher2 {
    /**
     * Final and set only in the constructor, so it never changes after creation; it may be null,
     * and each method checks it before use.
     */
    private final ActivityLauncher2 delegate;

    @Override
    public final void handleResult(int resultCode, Intent data) {
        ActivityLauncher2 launcher = this.delegate;
        if (launcher != null) {
            launcher.handleResult(resultCode, data);
        }

    }

    @Override
    public final void launch(FragmentActivity activity, boolean flag, boolean extraFlag) {
        ActivityLauncher2 launcher = this.delegate;
        if (launcher != null) {
            launcher.launch(activity, flag, extraFlag);
        }

    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, and only once, so
     * the constructor runs once even when several threads make that first call at the same time.
     */
    private static final class InstanceHolder {
        static final ActivityLauncherProxy INSTANCE;

        static {
            INSTANCE = new ActivityLauncherProxy();
        }
    }

    private ActivityLauncherProxy() {
        this.delegate = a_2.a(ActivityLauncher2.class).a();
    }

    public static final ActivityLauncherProxy getInstance() {
        return ActivityLauncherProxy.InstanceHolder.INSTANCE;
    }
}

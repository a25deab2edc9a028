/*
 * Stand-in for the analytics SDK's (Omega, not served) foreground tracker: it counts the started
 * activities of the application that OmegaSDK.init registered it with.
 */
package com.didichuxing.omega.sdk.common.backend;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ForegroundStateTracker implements Application.ActivityLifecycleCallbacks {

    public static final String STATE_BACKGROUND = "background";
    public static final String STATE_FOREGROUND = "foreground";

    private static final ForegroundStateTracker INSTANCE = new ForegroundStateTracker();

    private int started;

    public static ForegroundStateTracker getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** STATE_FOREGROUND while an activity of the app is started, else STATE_BACKGROUND. */
    public synchronized String getState() {
        return started > 0 ? STATE_FOREGROUND : STATE_BACKGROUND;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * A process-wide singleton that follows activity resumes and pauses to know which activity is in
 * front. activityInit must run with the Application before getTopActivity can return anything
 * other than null. Only a weak reference is stored, so the tracking does not keep an activity from
 * being collected.
 */
package com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Keeps track, from the app's start, of the activity in front, over which the call's floating
 * window is shown.
 */
public final class FloatWindowHelper {

    private static final FloatWindowHelper instance = new FloatWindowHelper();

    /**
     * Starts as a reference to null, so getTopActivity returns null before any resume instead of
     * failing.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean initialized;

    private FloatWindowHelper() {
    }

    public static FloatWindowHelper getInstance() {
        return instance;
    }

    /**
     * The synchronized check of initialized makes repeated or concurrent calls register the
     * callbacks only once.
     */
    public synchronized void activityInit(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the reference only if the paused activity is the one stored. When A opens
                // B, A's pause clears A, then B's resume stores B. A pause of some other activity
                // leaves the stored one as it is.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The activity in front, over which the floating window goes; null while the app is in the back. */
    @Nullable
    public Activity getTopActivity() {
        // Can also be null after the stored activity has been garbage collected.
        return topActivity.get();
    }
}

/*
 * Counts activities between onActivityStarted and onActivityStopped; the count going from 0 to 1
 * dismisses the floating icon and going back to 0 restores it, so moving between the app's own
 * activities reports nothing. The dialog flag is only stored and read here, and the other
 * lifecycle callbacks do nothing.
 */
package com.didiglobal.driverfloatingwindows;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's started activities: the floating icon is dismissed while the app is in front
 * and restored when its last activity stops. Registered with the application by the app's
 * initializer.
 */
public class FloatShowState implements Application.ActivityLifecycleCallbacks {

    private FloatLifecycleListener listener;
    /**
     * The app's activities that have started and not yet stopped.
     */
    private int startedActivities;
    private boolean dialogShowing;

    public void setListener(FloatLifecycleListener listener) {
        this.listener = listener;
    }

    public boolean isAppForeground() {
        return startedActivities > 0;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the start that finds the count at 0 reports a dismissal.
        if (startedActivities++ == 0 && listener != null) {
            listener.onFloatDismissed();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check keeps the count from going negative when a stop arrives with no matching
        // start, such as for an activity started before this was registered.
        if (startedActivities > 0 && --startedActivities == 0 && listener != null) {
            listener.onFloatRestored();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}

package com.didiglobal.driver.core.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the driver app's screens: on top of the shared activity stack of BaseRawActivity it
 * knows the resumed screen and closes screens in bulk (on login, logout and exit).
 */
public abstract class RawActivity extends BaseRawActivity {

    private static WeakReference<BaseRawActivity> resumedActivity = new WeakReference<>(null);

    @Override
    protected void onResume() {
        super.onResume();
        resumedActivity = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumedActivity.get() == this) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    /** The screen on top of the stack, or null. */
    public static BaseRawActivity getCurrentActivity() {
        return getTopActivity();
    }

    /** The screen that is resumed now, or null when none is. */
    public static BaseRawActivity getResumedActivity() {
        return resumedActivity.get();
    }

    /** The main screen (the one the launch intent opens), or null. */
    public static Activity getMainActivity() {
        return getRunningActivity();
    }

    /** Finishes every screen on the stack. */
    public static void finishAllActivities() {
        for (BaseRawActivity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        finishAllActivities();
    }

    /** Finishes every screen but the given one. */
    public static void finishAllExcept(Activity kept) {
        for (BaseRawActivity activity : snapshot()) {
            if (activity != kept && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every screen below the top one. */
    public static void clearActivityStack() {
        finishAllExcept(getTopActivity());
    }

    /** Closes every screen, stops the app's services and ends the process. */
    public static void exitApp() {
        finishAllActivities();
        stopBackgroundServices();
        Process.killProcess(Process.myPid());
    }

    /** Stops the services of this app that are still running. */
    public static void stopBackgroundServices() {
        Context context = DriverApplication.getInstance();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (context.getPackageName().equals(info.service.getPackageName())) {
                context.stopService(new Intent().setComponent(info.service));
            }
        }
    }

    private static List<BaseRawActivity> snapshot() {
        synchronized (activityStack) {
            return new ArrayList<>(activityStack);
        }
    }
}

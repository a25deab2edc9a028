/*
 * Stand-in for the process helper of the maker's safe mode SDK (not served): whether an activity
 * is going away, and ending this process.
 */
package com.zaldanix.safemodesdk.util;

import android.app.Activity;
import android.os.Process;

public final class ProcessKiller {

    private ProcessKiller() {
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }
}

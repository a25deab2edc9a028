/*
 * Plain stand-in for LeakCanary 1.x (served, but it watches leaks through heap dumps of a device,
 * which the JVM host can't make, and it needs the old support library): no leak is watched here.
 */
package com.squareup.leakcanary;

import android.app.Application;

public final class LeakCanary {
    private LeakCanary() {
    }

    /** The analyzer never runs in a process of its own here. */
    public static boolean isInAnalyzerProcess(Application application) {
        return false;
    }

    public static void install(Application application) {
    }
}

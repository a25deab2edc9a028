package com.didiglobal.driver.core.support.util;

import com.didiglobal.performance.startup.StartupTracker2;

/**
 * Reports the steps of the app's start to the start-up tracker: step 2 is the home screen being
 * created.
 */
public final class StartupReporter {
    private StartupReporter() {
    }

    public static void reportStep(int step) {
        if (step == 2) {
            StartupTracker2.instance.onMainActivityCreate();
        }
    }
}

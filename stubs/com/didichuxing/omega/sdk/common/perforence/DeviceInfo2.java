/*
 * Stand-in for the process information of the maker's analytics SDK (Omega, not served): the
 * name of this process, and whether it is the app's main process.
 */
package com.didichuxing.omega.sdk.common.perforence;

import android.app.Application;

import com.didichuxing.omega.sdk.analysis.AnalysisHelper;

public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess() {
        String name = getProcessName();
        return name == null || AnalysisHelper.getContext() == null
                || name.equals(AnalysisHelper.getContext().getPackageName());
    }
}

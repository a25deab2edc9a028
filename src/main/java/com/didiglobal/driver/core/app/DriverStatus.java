/*
 * Reports readiness by checking whether the running application is a debug build, using
 * DriverApplication's debug flag.
 */
package com.didiglobal.driver.core.app;

import com.didichuxing.driver.sdk.DriverApplication;

public class DriverStatus {
    public static boolean isReady() {
        if (DriverApplication.getInstance().isDebugBuild()) {
            return true;
        }
        return DriverApplication.getInstance().isDebugBuild();
    }

}

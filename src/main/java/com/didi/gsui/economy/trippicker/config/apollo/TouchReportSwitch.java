/*
 * Exposes one remote toggle that says whether touch interaction data should be reported, through a
 * lazily created shared instance.
 */
package com.didi.gsui.economy.trippicker.config.apollo;

import com.didichuxing.apollo.sdk.ApolloSdk;

public class TouchReportSwitch {
    private static TouchReportSwitch instance = null;
    public static TouchReportSwitch getInstance() {
        if (instance == null ) {
            instance = new TouchReportSwitch();
        }
        return instance;
    }

    //是否开启交互数据上报
    public boolean isTouchReportEnabled() {
        // The toggle is read on every call, so a changed value takes effect without rebuilding the
        // instance.
        if (ApolloSdk.getToggle("gd_android_trippicker_security_touch_report").isAllowed()) {
            return true;
        }
        return false;
    }
}

/*
 * Process-wide yaw trace repair switch, read once from an Apollo gray-release experiment when the
 * class loads.
 */
package com.didi.map.sdk.sharetrack.trace;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * 偏航轨迹修复灰度开关
 */
public class YawTraceRepairSwitch {

    private static boolean enabled = false;

    static {
        // Stays false if the experiment is absent or not allowed, and nothing changes it
        // afterwards.
        ApolloExperiment exp = ApolloSdk.getExperiment("global_map_driver_yaw_trace_repair_gray_release");
        if (exp != null && exp.isAllowed()) {
            enabled = true;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

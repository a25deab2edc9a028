/*
 * Reads one Apollo experiment flag on first use and keeps the answer in a static field, so later
 * calls skip the SDK.
 */
package com.didiglobal.driver.core;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * ANR 位置初始化开关。
 * 由 Apollo 实验 `global_driver_anr_location_init_when_foreground` 控制，结果会被缓存。
 */
public class AnrLocationSwitch {

    /**
     * Null until the first read. A missing experiment is cached as false.
     */
    private static Boolean cachedEnabled;

    public static boolean isLocationInitEnabled() {
        if (cachedEnabled != null) {
            return cachedEnabled;
        }
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_anr_location_init_when_foreground");
        cachedEnabled = experiment != null && experiment.isEnabled();
        return cachedEnabled;
    }
}

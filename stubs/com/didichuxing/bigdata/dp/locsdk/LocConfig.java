/*
 * Stand-in for the location SDK's settings (not served): how often its counts are reported, from
 * the toggle SDK's "locsdk_report" parameters, ten minutes by default.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public final class LocConfig {

    private static final LocConfig instance = new LocConfig();

    private LocConfig() {
    }

    public static LocConfig getInstance() {
        return instance;
    }

    public int getReportIntervalSeconds() {
        ApolloExperiment toggle = ApolloSdk.getToggle("locsdk_report");
        return toggle.allow() ? toggle.getParams().getInt("interval_seconds", 600) : 600;
    }
}

/*
 * Stand-in for the settings of the maker's location SDK (not served): whether upload results are
 * counted and reported, and how often (seconds), from the SDK's toggle, on by default every minute.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public final class LocSdkConfig {

    private static final LocSdkConfig instance = new LocSdkConfig();

    private LocSdkConfig() {
    }

    public static LocSdkConfig getInstance() {
        return instance;
    }

    private static ApolloExperiment toggle() {
        return ApolloSdk.getToggle("locsdk_upload_result_track");
    }

    public boolean isUploadResultTrackEnabled() {
        return !toggle().isEnabled() || toggle().getParams().getValue("enabled", 1) == 1;
    }

    public int getUploadResultTrackPeriod() {
        return toggle().isEnabled() ? toggle().getParams().getValue("period", 60) : 60;
    }
}

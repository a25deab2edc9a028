/*
 * Eagerly created singleton holding three yaw options read once from an experiment in init(). Each
 * option stays false unless the experiment exists, is allowed, has params and the matching param
 * equals 1.
 */
package com.fenrano.navigation.utils;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class HawaiiYawApollo {

    private static final HawaiiYawApollo sInstance = new HawaiiYawApollo();

    private boolean mYawRetryEnable = false;
    private boolean mYawStartPointOpt = false;
    private boolean mYawPassPointOpt = false;

    private HawaiiYawApollo() {
        init();
    }

    public static HawaiiYawApollo getInstance() {
        return sInstance;
    }

    private void init() {
        ApolloExperiment yawApollo = ApolloSdk.getExperiment("global_map_driver_hawaii_yaw_group");
        HWLogWrapper.logDebug("HawaiiYawApollo", " yawApollo = " + yawApollo);
        if (yawApollo != null) {
            if (yawApollo.isAllowed()) {
                ApolloParams params = yawApollo.getParams();
                if (params != null) {
                    mYawRetryEnable = ((int)params.getParam("retryEnable", 0) == 1);
                    mYawStartPointOpt = ((int)params.getParam("startPointEnable", 0) == 1);
                    mYawPassPointOpt = ((int)params.getParam("passPointYawEnable", 0) == 1);
                }
            }
        }
    }

    /**
     * Retry needs both this experiment's flag and MvpApolloUtils.isYawOptEnable(). The first such
     * call also triggers that class's static experiment reads.
     */
    public boolean isOptRetry() {
        return mYawRetryEnable && MvpApolloUtils.isYawOptEnable();
    }

    public boolean isOptStartPoint() {
        return mYawStartPointOpt;
    }

    public boolean isOptPassPointYaw() {
        return mYawPassPointOpt;
    }
}

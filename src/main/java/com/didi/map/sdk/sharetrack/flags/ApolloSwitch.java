/*
 * True only when the google_restart_use_param_yaw experiment is allowed and its same-named
 * parameter, defaulting to 1, equals 1; any thrown error yields false.
 */
package com.didi.map.sdk.sharetrack.flags;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class ApolloSwitch {

    public static boolean isRestartUseParamYaw(){
        boolean isFlag = false;
        try {
            ApolloExperiment ej = ApolloSdk.getExperiment("google_restart_use_param_yaw");
            if (ej.isAllowed()) {
                isFlag = ej.getParams().getParam("google_restart_use_param_yaw", 1) == 1;
            }
        } catch (Throwable e) {
        }
        return isFlag;
    }

}

/*
 * Reads the "global_map_driver_multischeme_upload_yaw_ab" Apollo toggle once, when the class
 * loads. isUploadYawEnabled reports whether upload_yaw was 1. getCacheSecond returns the
 * configured seconds, raised to at least 1 while the feature is enabled.
 */
package com.didichuxing.map.maprouter.sdk.inertia;

import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.example.compapollovisitor.ApolloVisitHelper;

/**
 * Apollo configuration for the yaw upload feature
 */
public class UploadYawConfig {
    private static boolean uploadYaw = false;
    private static int cacheSecond = 0;

    static {
        ApolloExperiment uploadYawToggle = ApolloSdk.getToggle("global_map_driver_multischeme_upload_yaw_ab");
        ApolloVisitHelper.getInstance().addApolloKey("global_map_driver_multischeme_upload_yaw_ab");
        if (uploadYawToggle != null && uploadYawToggle.allow()) {
            ApolloParams params = uploadYawToggle.getParams();
            if (params != null) {
                int yawFlag = (int) params.getParam("upload_yaw", 0);
                // Only an exact 1 enables the feature; 0, 2 or a missing value leave it off, and
                // cacheSecond stays 0.
                uploadYaw = (1 == yawFlag);
                if (uploadYaw) {
                    cacheSecond = (int) params.getParam("cache_second", 0);
                }
            }
        }
    }

    public static boolean isUploadYawEnabled() {
        RouterUtils.logDebugFormat("UploadYawApollo", "needUploadYawState = " + uploadYaw);
        return uploadYaw;
    }

    public static int getCacheSecond() {
        // Example: enabled with cache_second 0 gives 1, and that value is written back for later
        // calls.
        if (uploadYaw && cacheSecond < 1) {
            cacheSecond = 1;
        }
        RouterUtils.logDebugFormat("UploadYawApollo", "cacheYawStateSecond = " + cacheSecond);
        return cacheSecond;
    }
}

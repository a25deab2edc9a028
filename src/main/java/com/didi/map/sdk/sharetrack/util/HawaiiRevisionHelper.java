/*
 * Eager singleton that reads the merged-navigation Apollo experiment once, when the class loads.
 * It reports whether this client is in the treatment group, further gated by the router config.
 */
package com.didi.map.sdk.sharetrack.util;

import com.didi.map.sdk.maprouter.MapRouterConfig;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class HawaiiRevisionHelper {
    private static final HawaiiRevisionHelper sInstance = new HawaiiRevisionHelper();

    private boolean mIsRevision = false;

    private HawaiiRevisionHelper() {
        init();
    }

    private void init() {
        ApolloExperiment exp = ApolloSdk.getExperiment("global_driver_map_caiman_merge_nav_ab");
        ShareTrackLogger.log("HawaiiRevisionHelper", " Revision = " + exp);
        if (exp != null && exp.isAllowed()) {
            ApolloParams params = exp.getParams();
            if (params != null) {
                // Treatment needs the param to equal exactly 1. A missing param defaults to 0, and
                // any other value leaves revision off.
                int isTreatmentGroup = params.getParam("isTreatmentGroup", 0);
                mIsRevision = isTreatmentGroup == 1;
            }
        }
    }

    public static HawaiiRevisionHelper getInstance() {
        return sInstance;
    }

    public boolean isRevision() {
        // The router config is checked on every call, while the experiment result stays fixed from
        // init.
        return mIsRevision && MapRouterConfig.isEnabled();
    }
}

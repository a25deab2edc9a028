/*
 * Resolves, once per process, the two experiment key names that the location-loss and push-loss
 * switches look up. An eagerly built singleton reads a remote toggle in its constructor. If that
 * toggle is allowed and has params, its "loss_loc" and "loss_push" values replace the built-in
 * defaults; otherwise the defaults stay. The keys are never reloaded.
 */
package com.didi.trackupload.sdk.util;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

public class AbTestConfig {

    private static final AbTestConfig instance = new AbTestConfig();

    public static AbTestConfig getInstance() {
        return instance;
    }

    /**
     * These defaults survive when the toggle is absent, not allowed or has no params, and the
     * getParam fallbacks repeat the same strings.
     */
    private String lossLocKey = "global_driver_map_track_loss_loc_ab";
    private String lossPushKey = "global_driver_map_track_loss_push_ab";

    private AbTestConfig() {
        loadApolloConfig();
    }

    private void loadApolloConfig() {
        ApolloExperiment toggle = ApolloSdk.getToggle("global_map_drive_track_abkey_toggle");
        if (toggle != null && toggle.isAllowed()) {
            ApolloParams params = toggle.getParams();
            if (params != null) {
                lossLocKey = (String) params.getParam("loss_loc", (Object) "global_driver_map_track_loss_loc_ab");
                lossPushKey = (String) params.getParam("loss_push", (Object) "global_driver_map_track_loss_push_ab");
            }
        }
    }

    public String getLossLocKey() {
        return lossLocKey;
    }

    public String getLossPushKey() {
        return lossPushKey;
    }
}

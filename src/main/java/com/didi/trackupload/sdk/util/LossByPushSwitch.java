/*
 * Decides once whether this device is in the treatment group of the push-loss experiment. The key
 * comes from AbTestConfig and the toggle is read in the singleton constructor. The flag becomes
 * true only for an allowed toggle whose "isTreatmentGroup" param is 1. A missing toggle or missing
 * params keep it false for the life of the process.
 */
package com.didi.trackupload.sdk.util;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * 根据 Apollo 实验判断是否处于实验组
 */
public class LossByPushSwitch {
    private static final LossByPushSwitch instance = new LossByPushSwitch();
    private boolean treatmentEnabled = false;

    private LossByPushSwitch() {
        loadTreatment();
    }

    public static LossByPushSwitch getInstance() {
        return instance;
    }

    private void loadTreatment() {
        // The key is resolved through AbTestConfig's own one-time load, so a remote override of
        // the key name applies here.
        String key = AbTestConfig.getInstance().getLossPushKey();
        ApolloExperiment toggle = ApolloSdk.getToggle(key);
        TrackLogger.log("LossByPushApollo", "key = " + key + " ab= " + toggle);
        if (toggle != null && toggle.isAllowed()) {
            ApolloParams params = toggle.getParams();
            if (params != null) {
                //是否在实验组【1,在:0,不在】
                int temp = (Integer) params.getParam("isTreatmentGroup", (Object) Integer.valueOf(0));
                // The default of 0 maps to false; any value other than 1 also leaves the device
                // outside treatment.
                treatmentEnabled = temp == 1;
            }
        }
    }

    public boolean isTreatment() {
        return treatmentEnabled;
    }

}

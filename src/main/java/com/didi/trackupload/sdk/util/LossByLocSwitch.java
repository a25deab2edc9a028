/*
 * Decides once whether this device is in the treatment group of the location-loss experiment. The
 * singleton constructor asks AbTestConfig for the experiment key and looks up that toggle. It sets
 * the flag only when the toggle is allowed and its "isTreatmentGroup" param equals 1; every other
 * case leaves it false. The flag is not refreshed for the life of the process.
 */
package com.didi.trackupload.sdk.util;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * 根据 Apollo 实验判断是否处于实验组
 */
public class LossByLocSwitch {

    private static final LossByLocSwitch instance = new LossByLocSwitch();

    private boolean treatmentEnabled = false;

    public static LossByLocSwitch getInstance() {
        return instance;
    }

    private LossByLocSwitch() {
        loadTreatment();
    }

    private void loadTreatment() {
        // Reading the key triggers AbTestConfig's one-time load first, so any remotely supplied
        // key name is already in place.
        String key = AbTestConfig.getInstance().getLossLocKey();
        ApolloExperiment toggle = ApolloSdk.getToggle(key);
        TrackLogger.log("LossByLocApollo", " key = " + key + "  ab" + toggle);
        if (toggle != null && toggle.isAllowed()) {
            ApolloParams params = toggle.getParams();
            if (params != null) {
                //是否在实验组【1,在:0,不在】
                int temp = (Integer) params.getParam("isTreatmentGroup", (Object) Integer.valueOf(0));
                // A missing param falls back to 0, which gives false; only exactly 1 enables
                // treatment.
                treatmentEnabled = temp == 1;
            }
        }
    }

    public boolean isTreatment() {
        return treatmentEnabled;
    }
}

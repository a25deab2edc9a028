/*
 * Holds the history size used by inertia simulation. It is read once, when the class loads, from a
 * remote toggle, and stays at 6 when the toggle is missing, disallowed or has no parameters.
 */
package com.didi.map.sdk.nav.driver.config;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public final class InertiaSimulateConfig {

    private static boolean enabled = false;
    private static int listSize = 6;

    static {
        ApolloExperiment experiment = ApolloSdk.getToggle("global_inertia_simulate_param_toggle_all");
        if (experiment != null && experiment.isAllowed() && experiment.getParams() != null) {
            listSize = experiment.getParams().getParam("listsize", 6).intValue();
        }
    }

    public static int getListSize() {
        return listSize;
    }
}

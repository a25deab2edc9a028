/*
 * Lazily creates one holder for the "global_driver_common_config" toggle, read once at
 * construction, and serves integer params from it.
 */
package com.didiglobal.driver.core.support.config.apollo2;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public final class CommonConfig {
    /**
     * Volatile so the double-checked creation below publishes a fully built instance.
     */
    private static volatile CommonConfig instance;

    public static CommonConfig getInstance() {
        if (instance == null) {
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new CommonConfig();
                }
            }
        }
        return instance;
    }

    private final ApolloExperiment commonConfig;

    private CommonConfig() {
        commonConfig = ApolloSdk.getToggle("global_driver_common_config", false);
    }

    public int getInt(String key) {
        if (commonConfig.isAllowed()) {
            // A toggle that is off and a missing key both give -1, so callers cannot tell them
            // apart.
            return commonConfig.getParams().getParam(key, -1);
        }
        return -1;
    }
}

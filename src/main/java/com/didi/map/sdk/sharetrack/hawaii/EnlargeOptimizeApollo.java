/*
 * Holds one on/off experiment flag in a lazily created singleton. getInstance builds the object
 * and calls init once. initParams receives the parameters of the keyed experiment and stores
 * whether they turn the feature on, and isEnabled reports that stored value.
 */
package com.didi.map.sdk.sharetrack.hawaii;

import com.didichuxing.apollo.sdk.ApolloParams;
import com.example.compapollovisitor.BaseApollo;

public class EnlargeOptimizeApollo extends BaseApollo {
    private static EnlargeOptimizeApollo instance;
    private boolean enabled;

    public static EnlargeOptimizeApollo getInstance() {
        if (instance == null) {
            instance = new EnlargeOptimizeApollo();
            instance.init();
        }
        return instance;
    }

    @Override
    protected void initParams(ApolloParams apolloParams) {
        boolean enable = false;
        // Only a value of exactly 1 enables the feature; a missing "enable" parameter defaults to
        // 0 and leaves the flag false.
        if (((Integer) apolloParams.getParam("enable", (Object) Integer.valueOf(0))).intValue() == 1) {
            enable = true;
        }
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    protected String getKey() {
        return "global_map_driver_enlarge_optimize_AB";
    }

    @Override
    protected boolean reAllow() {
        return false;
    }
}

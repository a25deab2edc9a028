package com.didiglobal.driver;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.service_api.bridge.Capability;

/**
 * The Capability that the hybrid model asks before it adds the driver's phone to a page's url:
 * available while the toggle that allows it is on.
 */
public class FeatureEnabledFlag implements Capability {

    static final String TOGGLE = "global_driver_hybrid_phone_param";

    @Override
    public boolean isAvailable() {
        return ApolloSdk.getToggle(TOGGLE, false).isEnabled();
    }
}

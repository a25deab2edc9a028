/*
 * Adapts an Apollo experiment to the network library's Toggle interface. It passes the enabled
 * state through and exposes the experiment's parameters as a key lookup with defaults.
 */
package com.didichuxing.driver.sdk;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;

import didinet.ToggleProvider;

public class ApolloSwitchSource implements ToggleProvider.Toggle {

    private final ApolloExperiment apolloSwitch;

    public ApolloSwitchSource(final ApolloExperiment apolloSwitch) {
        this.apolloSwitch = apolloSwitch;
    }

    @Override
    public boolean isAllowed() {
        return apolloSwitch.isEnabled();
    }

    @Override
    public ToggleProvider.Params getParams() {
        final ApolloParams params = apolloSwitch.getParams();
        // When the experiment has no params, the shared EMPTY params is returned. Otherwise each
        // get call goes to the Apollo params object captured here.
        return params == null ? ToggleProvider.Params.EMPTY : new ToggleProvider.Params() {
            @Override
            public <T> T get(final String key, final T defaultValue) {
                return params.getValue(key, defaultValue);
            }
        };
    }
}

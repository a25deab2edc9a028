/*
 * Stand-in for the toggle SDK's Apollo facade (com.didichuxing.apollo.sdk.Apollo), outside code
 * that no registry serves: looks a toggle up through ApolloSdk and shows it as an IToggle.
 */
package com.didichuxing.apollo.sdk;

public final class Apollo {
    private Apollo() {
    }

    public static IToggle getToggle(String name) {
        final ApolloExperiment experiment = ApolloSdk.getToggle(name);
        return new IToggle() {
            @Override
            public boolean allow() {
                return experiment.c();
            }

            @Override
            public ApolloParams getExperiment() {
                return experiment.getParams();
            }
        };
    }
}

/*
 * Stand-in for a toggle of the maker's toggle SDK (Apollo, not served): whether it is on for this
 * device, and its parameters. A toggle the SDK doesn't know is off, with no parameters.
 */
package com.didichuxing.apollo.sdk;

public class ApolloExperiment extends l implements IExperiment {

    private final String name;

    ApolloExperiment(String name, boolean allowed, ApolloParams params) {
        super(allowed, params);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return c();
    }

    public boolean allow() {
        return c();
    }

    public boolean isAllowed() {
        return c();
    }

    public boolean isOn() {
        return c();
    }

    public boolean isValid() {
        return c();
    }

    public boolean isHit() {
        return c();
    }

    public ApolloParams getParams() {
        return params();
    }

    public ApolloParams getParameters() {
        return params();
    }

    public ApolloParams getConfig() {
        return params();
    }

    public ApolloParams getExperiment() {
        return params();
    }
}

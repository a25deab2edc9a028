/*
 * Stand-in for the toggle SDK's experiment interface (not served): whether this device is in the
 * experiment, and the experiment's parameters.
 */
package com.didichuxing.apollo.sdk;

public interface IExperiment {
    boolean isHit();

    ApolloParams getParams();
}

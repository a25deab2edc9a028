/*
 * Stand-in for the toggle SDK's toggle interface (com.didichuxing.apollo.sdk.IToggle), outside code
 * that no registry serves: whether the toggle is on, and its parameters.
 */
package com.didichuxing.apollo.sdk;

public interface IToggle {
    boolean allow();

    ApolloParams getExperiment();
}

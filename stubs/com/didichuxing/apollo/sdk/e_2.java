/*
 * Stand-in for the toggle SDK's (Apollo, not served) empty toggle, under the short name part of
 * the code uses: what a lookup gives for a toggle this device has not received; it is off and has
 * no parameters.
 */
package com.didichuxing.apollo.sdk;

public class e_2 extends ApolloExperiment {

    e_2(String name) {
        super(name, false, new ApolloParams(null));
    }
}

/*
 * Stand-in for a toggle of the maker's toggle SDK (Apollo, not served), under the short name part
 * of the code uses: c() tells whether it is on, d() gives its parameters.
 */
package com.didichuxing.apollo.sdk;

public class l {

    private final boolean allowed;
    private final ApolloParams params;

    l(boolean allowed, ApolloParams params) {
        this.allowed = allowed;
        this.params = params;
    }

    public boolean c() {
        return allowed;
    }

    public j d() {
        return params;
    }

    ApolloParams params() {
        return params;
    }
}

/*
 * Stand-in for the feature-toggle SDK's toggle (com.didichuxing.apollo.sdk.l, a scrambled name),
 * outside code that no registry serves: its name, whether it is on (c) and its parameters (d).
 */
package com.didichuxing.apollo.sdk;

public class l {
    private final String name;
    private final boolean allow;
    private final j params;

    public l(String name, boolean allow, j params) {
        this.name = name;
        this.allow = allow;
        this.params = params;
    }

    public String a() {
        return name;
    }

    /** Whether the toggle is on. */
    public boolean c() {
        return allow;
    }

    /** The toggle's parameters. */
    public j d() {
        return params;
    }
}

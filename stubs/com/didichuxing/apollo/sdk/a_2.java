/*
 * Stand-in for the feature-toggle SDK's entry point (com.didichuxing.apollo.sdk.a_2, a scrambled
 * name), outside code that no registry serves. No toggle server is reached here, so every toggle
 * that is asked for answers "off" with no parameters.
 */
package com.didichuxing.apollo.sdk;

public final class a_2 {
    private a_2() {
    }

    /** The toggle of that name. */
    public static l a(String name) {
        return a(name, true);
    }

    /** The toggle of that name; recordExposure only matters to the toggle server. */
    public static l a(String name, boolean recordExposure) {
        return new l(name, false, new j());
    }
}

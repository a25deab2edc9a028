/*
 * Stand-in for the entry of the maker's toggle SDK (Apollo, not served) under the short name part
 * of the code uses: a(name) looks a toggle up as ApolloSdk.getToggle does.
 */
package com.didichuxing.apollo.sdk;

public final class a_2 {

    private a_2() {
    }

    public static l a(String name) {
        return ApolloSdk.getToggle(name);
    }

    public static l a(String name, boolean recordExposure) {
        return ApolloSdk.getToggle(name, recordExposure);
    }

    public static void a(com.didichuxing.apollo.sdk.e.a_2 listener) {
        ApolloSdk.addOnToggleLoadListener(listener::a);
    }

    public static void a(com.didichuxing.apollo.sdk.e.b listener) {
        ApolloSdk.addOnStateChangeListener(listener);
    }
}

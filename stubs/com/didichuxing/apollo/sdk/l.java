/*
 * Stand-in for a toggle of the maker's toggle SDK (Apollo, not served), under the short name part
 * of the code uses: c() tells whether it is on, d() gives its parameters.
 */
package com.didichuxing.apollo.sdk;

public class l {

    private final transient boolean allowed;
    private final transient ApolloParams params;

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

    /** The toggle as JSON, {"allow": bool, "params": {...}}, the form the toggle store keeps. */
    public org.json.JSONObject b() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("allow", c());
            json.put("params", d().json());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    ApolloParams params() {
        return params;
    }
}

/*
 * Stand-in for the parameters of a toggle of the maker's toggle SDK (Apollo, not served); see j,
 * its short name, for the lookup.
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

public class ApolloParams extends j {

    ApolloParams(JSONObject values) {
        super(values);
    }

    public <T> T getValue(String key, T defaultValue) {
        return a(key, defaultValue);
    }

    public <T> T getParam(String key, T defaultValue) {
        return a(key, defaultValue);
    }

    public <T> T get(String key, T defaultValue) {
        return a(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return a(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return a(key, defaultValue);
    }
}

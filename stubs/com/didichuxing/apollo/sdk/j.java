/*
 * Stand-in for the feature-toggle SDK's parameter set (com.didichuxing.apollo.sdk.j, a scrambled
 * name), outside code that no registry serves: named values, each read with a default.
 */
package com.didichuxing.apollo.sdk;

import java.util.HashMap;
import java.util.Map;

public class j {
    private final Map<String, Object> values = new HashMap<>();

    /** The value under key, or def when there is none or it has another type. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key, T def) {
        Object v = values.get(key);
        if (v == null || (def != null && !def.getClass().isInstance(v))) {
            return def;
        }
        return (T) v;
    }

    /** The value under key, or def: the same as a(). */
    public <T> T getParam(String key, T def) {
        return a(key, def);
    }
}

/*
 * Stand-in for the parameters of a toggle of the maker's toggle SDK (Apollo, not served), under
 * the short name part of the code uses: a(key, default) gives the value under key, converted to
 * the default's type, or the default when the key is absent or doesn't convert.
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

public class j {

    private final JSONObject values;

    j(JSONObject values) {
        this.values = values == null ? new JSONObject() : values;
    }

    org.json.JSONObject json() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String key, T defaultValue) {
        Object value = values.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (defaultValue == null) {
            return (T) value;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }
            if (defaultValue instanceof Number) {
                Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(n.intValue());
                } else if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(n.longValue());
                } else if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(n.floatValue());
                }
                return (T) Double.valueOf(n.doubleValue());
            }
            if (defaultValue instanceof Boolean) {
                return (T) (value instanceof Boolean ? value : Boolean.valueOf(value.toString()));
            }
            return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The value under key, or the default: the same as a(). */
    /** The parameter, or the default: for Kotlin callers that index the parameters. */
    public <T> T get(String key, T defaultValue) {
        return a(key, defaultValue);
    }

    public <T> T getParam(String key, T defaultValue) {
        return a(key, defaultValue);
    }
}

/*
 * Looks up values by key and version, falling back to a default.
 */
package com.didichuxing.omega.sdk.common.utils;

public interface ValueStore {
    <T> T getValue(String key, String version, T defaultValue);

    boolean hasKey(String key);
}

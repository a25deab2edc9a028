package com.didi.sdk.push;

/**
 * Gives the push SDK the connection versions to load, as JSON ({"l": [{"name", "ver", "priority",
 * "port"...}]}).
 */
public interface ConfigJsonProvider {
    String getConfigJson();
}

/*
 * Looks up a string value by key and tests whether a key exists.
 */
package com.didiglobal.service_api.bridge;

public interface KeyValueStore {

    String get2(String key);

    boolean contains(String key);
}

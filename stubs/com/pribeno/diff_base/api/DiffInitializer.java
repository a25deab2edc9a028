/*
 * Stand-in for the regional difference library's initializer (not served): an item that sets
 * itself up and then tells the callback.
 */
package com.pribeno.diff_base.api;

public interface DiffInitializer {
    void init(DiffCallback callback);
}

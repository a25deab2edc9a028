/*
 * Declares a store with int-keyed puts, string-keyed removal, map and id-list reads, and clearing.
 */
package com.didiglobal.service_api.proxy;

import java.util.List;
import java.util.Map;

public interface MetricsStore {
    Map<String, Integer> snapshot();

    void put(int key, long value);

    void remove(String key);

    List<Integer> getIds();

    void clear();
}

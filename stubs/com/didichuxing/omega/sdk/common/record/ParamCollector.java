/*
 * Stand-in for the parameter collector of the maker's analytics SDK (Omega, not served): the
 * device parameters that go with each upload.
 */
package com.didichuxing.omega.sdk.common.record;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamCollector {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public synchronized void put(String key, Object value) {
        params.put(key, value);
    }

    public synchronized Map<String, Object> getParams() {
        return new LinkedHashMap<>(params);
    }
}

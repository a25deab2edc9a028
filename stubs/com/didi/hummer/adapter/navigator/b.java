/*
 * Stand-in for the Hummer engine's navigation result callback (com.didi.hummer.adapter.navigator.b,
 * a scrambled name; the maker's script engine, not served): what the opened page gave back.
 */
package com.didi.hummer.adapter.navigator;

import java.util.Map;

public interface b {
    void onResult(Map<String, Object> result);
}

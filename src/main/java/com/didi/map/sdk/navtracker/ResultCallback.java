/*
 * Callback reporting success or failure together with a reTraceId string.
 */
package com.didi.map.sdk.navtracker;

public interface ResultCallback {
    void onResult(String reTraceId, boolean success);
}

/*
 * Callback contract that reports integer status changes and integer error codes.
 */
package com.didi.map.sdk.trafficreport.hawkeye;

public interface HawkeyeListener {
    void onStatusChanged(int status);
    void onError(int code);
}

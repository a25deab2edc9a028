/*
 * Stand-in for the network detection callback of the maker's RTC SDK (not served): what
 * NetworkHelper hands the detected quality to.
 */
package com.didichuxing.mlcp.drtc.interfaces;

import com.didichuxing.mlcp.drtc.enums.NetworkQosLevel;

public interface DetectCallback {
    void onDetectResult(NetworkQosLevel level);
}

/*
 * Contract that passes a string-keyed method map and a marker to a bridge.
 */
package com.didi.global.wallet.service.bridge;

import java.util.Map;

public interface BridgeCaller {
    void call(Map<String, String> methodMap, BridgeMarker marker);
}

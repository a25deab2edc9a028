package com.didi.global.wallet.service.bridge;

/**
 * Declares no methods, so any implementing object can be passed.
 */
public interface BridgeMarker {
    // Marker interface passed to BridgeCaller.call
}

/*
 * Single-method sink that a LocationProvider, through setReceiver, pushes locations into.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.provider;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface LocationReceiver {
    void onLocation(DIDILocation location);
}

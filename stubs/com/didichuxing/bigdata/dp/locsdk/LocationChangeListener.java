/*
 * Stand-in for the listener of the maker's location SDK (not served): told of each new fix.
 */
package com.didichuxing.bigdata.dp.locsdk;

public interface LocationChangeListener {
    void onLocationChanged(DIDILocation location);
}

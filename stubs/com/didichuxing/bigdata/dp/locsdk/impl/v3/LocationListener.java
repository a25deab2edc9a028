/*
 * Stand-in for the location SDK's fix listener of its v3 engine (not served): told each fix, with
 * its status.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface LocationListener {

    void onLocationChanged(DIDILocation location, int status);
}

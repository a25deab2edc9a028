/*
 * Callback contract for a location session: a start notice, each location paired with a BSSID
 * string, and a stop notice.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.callback;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface ResultCallback {
    void onStart();

    void onLocation(DIDILocation location, String bssid);

    void onStop();
}

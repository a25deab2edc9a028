/*
 * Provider contract: started with an app context and a minimum update interval, stopped, pushes
 * locations to a receiver, and returns a location on request.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.provider;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface LocationProvider {
    void start(Context appContext, long minUpdateMs);
    void stop();
    void setReceiver(LocationReceiver receiver);
    DIDILocation getLocation();
}

/*
 * Stand-in for the location SDK's manager under its plain name
 * (com.didichuxing.bigdata.dp.locsdk.DIDILocationManager), outside code that no registry serves:
 * the last known fix, as g (its short name) holds it.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

public final class DIDILocationManager {
    private final g manager;

    private DIDILocationManager(g manager) {
        this.manager = manager;
    }

    public static DIDILocationManager getInstance(Context context) {
        return new DIDILocationManager(g.a(context));
    }

    /** The newest fix, or null when there is none. */
    public DIDILocation getLastKnownLocation() {
        return manager.a();
    }
}

/*
 * Stand-in for the location SDK's fix cache, outside code that no registry serves: the latest
 * fixes, from the SDK's fix history (e).
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.util.List;

public class LocationCache {
    private static final LocationCache instance = new LocationCache();
    private android.content.Context context;

    public static LocationCache getInstance() {
        return instance;
    }

    public static LocationCache getInstance(android.content.Context context) {
        instance.context = context;
        return instance;
    }

    /** The newest fix in the history, else the manager's last known one, else null. */
    public DIDILocation getLastLocation() {
        List<DIDILocation> recent = e.a().b(1);
        if (!recent.isEmpty()) {
            return recent.get(0);
        }
        return context == null ? null : g.a(context).a();
    }

    /** Up to count of the latest fixes. */
    public List<DIDILocation> getRecentLocations(int count) {
        return e.a().b(count);
    }
}

/*
 * Stand-in for the location SDK's fix cache, outside code that no registry serves: the latest
 * fixes, from the SDK's fix history (e).
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.util.List;

public class LocationCache {
    private static final LocationCache instance = new LocationCache();

    public static LocationCache getInstance() {
        return instance;
    }

    /** Up to count of the latest fixes. */
    public List<DIDILocation> getRecentLocations(int count) {
        return e.a().b(count);
    }
}

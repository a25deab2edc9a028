/*
 * Converts each fix in turn through LocationConverter. A null list gives an empty list and null
 * entries are skipped, so the result is never null and can be shorter than the input.
 */
package com.didichuxing.map.maprouter.sdk.modules.location;

import com.didi.common.map.model.MapLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;

import java.util.ArrayList;
import java.util.List;

/** Turns the location SDK's recent fixes into the map's locations, oldest first. */
public class LocationListConverter {

    public static List<MapLocation> toMapLocations(List<DIDILocation> locations) {
        List<MapLocation> result = new ArrayList<>();
        if (locations != null) {
            for (DIDILocation location : locations) {
                if (location != null) {
                    result.add(LocationConverter.toModelLocation(location));
                }
            }
        }
        return result;
    }
}

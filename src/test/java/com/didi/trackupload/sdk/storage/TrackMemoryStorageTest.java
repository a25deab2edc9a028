/*
 * Saves five nodes whose longitudes are 1 to 5 into the storage singleton, then reads recent
 * locations back by count. Requesting 3 gives longitudes 5, 4 and 3. Requesting 8 gives all 5
 * stored, so the count is capped by what is stored.
 */
package com.didi.trackupload.sdk.storage;

import static org.junit.Assert.assertEquals;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The track points kept in memory: the recent locations are the newest stored ones, newest first. */
@RunWith(RobolectricTestRunner.class)
public class TrackMemoryStorageTest {

    @Test
    public void recentLocationsAreTheNewestPointsNewestFirst() {
        TrackMemoryStorage storage = TrackMemoryStorage.getInstance();
        storage.requisition();
        List<TrackNodeEntity> nodes = new ArrayList<>();
        try {
            for (int i = 1; i <= 5; i++) {
                nodes.add(new TrackNodeEntity("driver", new TrackLocationInfo.Builder().lng((double) i).lat(0.0).build()));
            }
            storage.saveTrackNodeEntities(nodes);

            List<TrackLocationInfo> recent = storage.getRecentLocations(3);
            assertEquals(3, recent.size());
            assertEquals(5.0, recent.get(0).lng, 0);
            assertEquals(4.0, recent.get(1).lng, 0);
            assertEquals(3.0, recent.get(2).lng, 0);
            assertEquals(5, storage.getRecentLocations(8).size());
        } finally {
            storage.removeTrackNodeEntities(nodes);
            storage.resetAllow();
        }
    }
}

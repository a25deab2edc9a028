/*
 * Checks that TrackLocationManager drives a track client through its lifecycle. init must put a
 * data channel on the TrackManager's init params, and startUpload must leave some client tracking.
 * Each location interval mode must then map to its upload interval, and stopUpload must stop that
 * same client. The steps must run in this order, because the client is looked up only after
 * startUpload.
 */
package com.didiglobal.driver.core.sdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The track upload as the location updates drive it: started, its upload interval following the location's, stopped. */
@RunWith(RobolectricTestRunner.class)
public class TrackLocationManagerTest {

    /**
     * Scans every TrackClientType and returns the first client that reports tracking, or null if
     * none does. getTrackClient is called with null as its second argument.
     */
    private static TrackClient tracking() {
        for (TrackClientType type : TrackClientType.values()) {
            TrackClient client = TrackManager.getInstance().getTrackClient(type, null);
            if (client.isTracking()) {
                return client;
            }
        }
        return null;
    }

    @Test
    public void uploadFollowsTheLocationIntervalUntilStopped() {
        TrackLocationManager manager = TrackLocationManager.getInstance();
        manager.init();
        assertNotNull(TrackManager.getInstance().getInitParams().getDataChannel());

        manager.startUpload();
        TrackClient client = tracking();
        // Null here means startUpload left no client tracking.
        assertNotNull(client);
        // No collector gives a batch size, so nothing is gathered; the upload starts at the low rate.
        assertEquals(TrackOptions.GatherIntervalMode.NEVER, client.getTrackOptions().getGatherIntervalMode());
        assertEquals(TrackOptions.UploadIntervalMode.LOW_FREQUENCY, client.getTrackOptions().getUploadIntervalMode());

        // Mapping proved by the assertions below: HIGH_FREQUENCY gives ULTRAHIGH_FREQUENCY,
        // MORE_BATTERY_SAVE gives BATTERY_SAVE, and BATTERY_SAVE gives LOW_FREQUENCY.
        manager.updateInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        assertEquals(TrackOptions.UploadIntervalMode.ULTRAHIGH_FREQUENCY, client.getTrackOptions().getUploadIntervalMode());
        manager.updateInterval(DIDILocationUpdateOption.IntervalMode.MORE_BATTERY_SAVE);
        assertEquals(TrackOptions.UploadIntervalMode.BATTERY_SAVE, client.getTrackOptions().getUploadIntervalMode());
        manager.updateInterval(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
        assertEquals(TrackOptions.UploadIntervalMode.LOW_FREQUENCY, client.getTrackOptions().getUploadIntervalMode());
        // Changing the interval must not stop the upload.
        assertTrue(client.isTracking());

        manager.stopUpload();
        // The same client object is checked, so stopUpload must stop the very client that was
        // started above.
        assertFalse(client.isTracking());
    }
}

/*
 * Feeds toggles to AudioRecorderConfig by writing JSON strings into the ApolloSdk store and
 * initialising the SDK again, then reads the recorder settings back. Each test creates its config
 * before the toggles change, and the getters reflect later changes, so the values are not fixed at
 * construction. The @After method empties the store so no toggle outlives a test.
 */
package com.didiglobal.safetyToolkit.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.audiorecorder.AudioRecordConfigProvider;
import com.didichuxing.apollo.sdk.ApolloSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trip recorder's configuration, as the recorder reads it from the app's toggles. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes alternating key and JSON pairs; an odd count would throw at nameAndJson[i + 1]. The
     * store is cleared first, so each call replaces the whole set of toggles; with no arguments it
     * leaves none.
     */
    private void toggles(String... nameAndJson) {
        android.content.SharedPreferences.Editor store =
                app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < nameAndJson.length; i += 2) {
            store.putString(nameAndJson[i], nameAndJson[i + 1]);
        }
        // commit writes synchronously, so the values are stored before ApolloSdk.init runs again.
        store.commit();
        ApolloSdk.init(app);
    }

    @After
    public void clearToggles() {
        toggles();
    }

    @Test
    public void segmentsUploadsAndExpiryFollowTheTripRecordingToggleInMilliseconds() {
        AudioRecorderConfig config = new AudioRecorderConfig();
        toggles();
        // Without a toggle the defaults apply: 300000 ms segments (five minutes), three uploads,
        // and 1209600000 ms (fourteen days) before expiry.
        assertEquals(300_000, config.getSegmentDuration());
        assertEquals(3, config.getMaxUploadCount());
        assertEquals(1_209_600_000L, config.getExpiredDuration());

        // The toggle gives durations in seconds: 120 becomes 120000 ms and 60 becomes 60000 ms,
        // while the upload count of 5 is used as it is.
        toggles(TripRecordingConfig.getConfigKey(), "{\"allow\":true,\"params\":"
                + "{\"audio_segment_duration\":120,\"audio_max_upload_count\":5,\"audio_expired_duration\":60}}");
        assertEquals(120_000, config.getSegmentDuration());
        assertEquals(5, config.getMaxUploadCount());
        assertEquals(60_000L, config.getExpiredDuration());

        // With allow false the params are ignored and the 300000 ms default comes back.
        toggles(TripRecordingConfig.getConfigKey(), "{\"allow\":false,\"params\":{\"audio_segment_duration\":120}}");
        assertEquals(300_000, config.getSegmentDuration());
    }

    @Test
    public void recordingIsAllowedOnlyByTheSwitchAndMultiRecordingRaisesTheAmrRate() {
        AudioRecorderConfig config = new AudioRecorderConfig();
        toggles();
        // Without the switch toggle there are no switch args at all, rather than default ones.
        assertNull(config.getSwitchArgs());

        toggles("gd_trip_recorder_switch", "{\"allow\":true,\"params\":{\"pcm\":1,\"amr\":1,\"amr_rate\":7950}}");
        AudioRecordConfigProvider.SwitchArgs args = config.getSwitchArgs();
        assertNotNull(args);
        assertEquals(1, args.pcm);
        assertEquals(7950, args.amrRate);

        // With driver_record_multi_enabled on, the configured amr rate of 7950 is replaced by
        // 12200, and the missing pcm param reads as 0.
        toggles("gd_trip_recorder_switch", "{\"allow\":true,\"params\":{\"amr\":1,\"amr_rate\":7950}}",
                "driver_record_multi_enabled", "{\"allow\":true}");
        assertEquals(12200, config.getSwitchArgs().amrRate);
        assertEquals(0, config.getSwitchArgs().pcm);
    }
}

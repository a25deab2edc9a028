/*
 * Exposes the fixed key name for the in-trip recording configuration.
 */
package com.didiglobal.safetyToolkit.audio;

public final class TripRecordingConfig {

    private static String configKey = "global_in_trip_recording_config";

    public static final String getConfigKey() {
        return configKey;
    }
}

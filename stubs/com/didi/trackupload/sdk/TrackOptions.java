/*
 * Stand-in for the options of a client of the maker's track upload SDK (not served): how often the
 * business data is gathered and how often it is uploaded.
 */
package com.didi.trackupload.sdk;

public class TrackOptions {

    public enum GatherIntervalMode {
        HIGH_FREQUENCY(1000), NORMAL(3000), LOW_FREQUENCY(9000), BATTERY_SAVE(36000), NEVER(0);

        private final long millis;

        GatherIntervalMode(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    public enum UploadIntervalMode {
        ULTRAHIGH_FREQUENCY(3000), HIGH_FREQUENCY(6000), NORMAL(12000), LOW_FREQUENCY(30000), BATTERY_SAVE(60000);

        private final long millis;

        UploadIntervalMode(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    private final GatherIntervalMode gatherIntervalMode;
    private final UploadIntervalMode uploadIntervalMode;

    public TrackOptions(GatherIntervalMode gatherIntervalMode, UploadIntervalMode uploadIntervalMode) {
        this.gatherIntervalMode = gatherIntervalMode;
        this.uploadIntervalMode = uploadIntervalMode;
    }

    public GatherIntervalMode getGatherIntervalMode() {
        return gatherIntervalMode;
    }

    public UploadIntervalMode getUploadIntervalMode() {
        return uploadIntervalMode;
    }
}

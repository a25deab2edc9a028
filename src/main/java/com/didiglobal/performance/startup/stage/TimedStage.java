/*
 * Base for startup stages, with a start and end time, a name supplied by subclasses, and a
 * duration that is positive only for valid times.
 */
package com.didiglobal.performance.startup.stage;

import android.util.Log;

public abstract class TimedStage {

    private long startTime;
    private long endTime;

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public abstract String getStageName();

    public long getDuration() {
        // Both times must be positive and end must be later than start; for example, 100 and 250
        // give 150. Any other case logs the values under the startup tag and returns 0, which
        // StartupTracker treats as not recorded.
        if (startTime > 0 && endTime > 0 && endTime > startTime) {
            return endTime - startTime;
        }

        Log.e("startup", "Get duration = 0, name = " + getStageName() + ", startTimeMills = " + startTime + ",endTimeMills = " + endTime);
        return 0;
    }
}

package com.didi.map.global.component.driveromega.common.timer;

import android.os.SystemClock;

/** Stand-in for the map component library (outside code that no registry serves):  a stop watch on the monotonic clock. */
public class StopWatchImpl implements StopWatch {
    private long startTime = -1;
    private long elapsed;
    private int count;

    @Override
    public void start() {
        startTime = SystemClock.elapsedRealtime();
        count++;
    }

    @Override
    public void stop() {
        if (startTime >= 0) {
            elapsed = SystemClock.elapsedRealtime() - startTime;
            startTime = -1;
        }
    }

    @Override
    public long takeElapsed() {
        if (startTime >= 0) {
            stop();
        }
        long result = elapsed;
        elapsed = 0;
        return result;
    }

    @Override
    public int getCount() {
        return count;
    }
}

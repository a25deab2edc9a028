/*
 * Gives microsecond timestamps that move with the monotonic nanoTime clock but are anchored to the
 * wall clock read in init.
 */
package com.didiglobal.lambo.util;

public class TimeHelper {

    private long wallClockMillis;
    private long nanoBase;

    public static TimeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final TimeHelper INSTANCE = new TimeHelper();
    }

    private TimeHelper() {
    }

    public void init() {
        wallClockMillis = System.currentTimeMillis();
        nanoBase = System.nanoTime();
        DebugLog.debug("TimeHelper", "init: " + wallClockMillis + " " + nanoBase);
    }

    /**
     * For example, an init at 1,000 ms followed 2,500,000 ns later by this call gives 1,000,000 +
     * 2,500 = 1,002,500. Before init both bases are zero, so the result is nanoTime divided by
     * 1000.
     */
    public long getCurrentMicroSeconds() {
        long diffMicro = (System.nanoTime() - nanoBase) / 1000;
        DebugLog.debug("TimeHelper", "getCurrentMicroSeconds: " + System.currentTimeMillis() * 1000 + " " + diffMicro);
        return wallClockMillis * 1000 + diffMicro;
    }
}

/*
 * Stand-in for the location SDK's worker of its v3 engine (not served): runs its tasks, later or
 * at once, on one background thread.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Handler;
import android.os.HandlerThread;

public final class Scheduler {

    private static volatile Scheduler instance;

    private final Handler handler;

    private Scheduler() {
        HandlerThread thread = new HandlerThread("locsdk-scheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static Scheduler getInstance() {
        if (instance == null) {
            synchronized (Scheduler.class) {
                if (instance == null) {
                    instance = new Scheduler();
                }
            }
        }
        return instance;
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}

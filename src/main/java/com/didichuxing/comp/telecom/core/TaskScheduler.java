package com.didichuxing.comp.telecom.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The telecom SDK's background tasks: one worker thread that runs posted and delayed tasks in
 * order; a task can be taken back while it waits.
 */
public final class TaskScheduler {

    private static final class InstanceHolder {
        static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    private final Handler handler;

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("telecom-tasks");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelay(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Takes back a task that has not run yet; null takes back nothing. */
    public void removeTask(Runnable task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}

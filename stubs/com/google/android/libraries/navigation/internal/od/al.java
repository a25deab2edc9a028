package com.google.android.libraries.navigation.internal.od;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): runs work on one of the threads after a delay. */
public class al {
    private final android.os.Handler ui = new android.os.Handler(android.os.Looper.getMainLooper());
    private final java.util.concurrent.ScheduledExecutorService background =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor();

    public void a(Runnable task, ao thread, long delayMillis) {
        if (thread == ao.UI_THREAD) {
            ui.postDelayed(task, delayMillis);
        } else {
            background.schedule(task, delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}

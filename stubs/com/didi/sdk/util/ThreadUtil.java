/*
 * Stand-in for the thread helper of the maker's common SDK (not served): execute runs a task on a
 * shared background pool, post and remove go through a handler on the main thread.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static volatile Handler mainHandler;

    private ThreadUtil() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return handler().postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void remove(Runnable task) {
        handler().removeCallbacks(task);
    }

    public static void cancel(Runnable task) {
        remove(task);
    }

    public static void removeCallbacks(Runnable task) {
        remove(task);
    }

    public static Handler getMainHandler() {
        return handler();
    }

    private static Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}

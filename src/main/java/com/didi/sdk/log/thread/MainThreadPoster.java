/*
 * Runs runnables on the UI thread from any thread, through one static Handler bound to the main
 * looper and shared by all callers.
 */
package com.didi.sdk.log.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程事件发送者
 */
public class MainThreadPoster {
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	private static Object object = new Object();

	public static boolean post(Runnable runnable) {
		if (mainHandler == null) {
			return false;
		}
		// Passes on the Handler's result, which is false when the runnable could not be queued.
		return mainHandler.post(runnable);
	}

	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		if (mainHandler == null) {
			return false;
		}
		return mainHandler.postDelayed(runnable, delayMillis);
	}
}

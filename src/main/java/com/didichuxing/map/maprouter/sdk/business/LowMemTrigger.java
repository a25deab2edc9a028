/*
 * Calls target.q() on the main looper every 60 seconds between start and stop; the first call
 * comes one interval after start. The triggered flag makes repeated start or stop calls do
 * nothing.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.b_2;
import com.didi.common.map.util.DLog;

/**
 *
 * 触发低内存处理的类
 *
 */

public class LowMemTrigger {
    private Handler handler = null;
    private b_2 target = null;
    /**
     * 1000 * 60 = 60000 ms between calls.
     */
    private final int intervalMs = 1000 * 60;
    private boolean triggered = false;

    public LowMemTrigger(b_2 target) {
        this.target = target;
        handler = new Handler(Looper.getMainLooper());
    }

    private final Runnable triggerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (handler != null) {
                    // Rescheduling before the call to target keeps the cycle running even if q
                    // throws, because the exception is caught below.
                    handler.postDelayed(triggerRunnable, intervalMs);
                }
                if (target != null) {
                    DLog.d("LowMemTrigger", "|trigger low memory manually");
                    target.q();
                }
            } catch (Exception except) {
                DLog.d("LowMemTrigger", "except: " + except.getMessage());

            }
        }
    };

    public void start() {
        if (triggered) {
            return;
        }
        triggered = true;
        if (handler != null) {
            handler.postDelayed(triggerRunnable, intervalMs);
        }
    }

    public void stop() {
        if (!triggered) {
            return;
        }
        triggered = false;
        if (handler != null) {
            // Removing the pending post ends the cycle; a later start waits a full interval again
            // before the first call.
            handler.removeCallbacks(triggerRunnable);
        }
    }
}

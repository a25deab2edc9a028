package com.fenrano.navigation.core.overlay.trafficlight;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Repeats a task on the main looper until cancel() is called. Only the first accepted schedule
 * call takes effect on an instance.
 */
public class HandlerTimer {
    private Runnable timerTask;
    private boolean isRun = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long currentPeriod;

    public void schedule(TimerTask timerTask, long delay) {
        schedule(timerTask, delay, 0L);
    }

    public void schedule(Runnable runnable, long delay, long period) {
        // A null runnable or a negative period is ignored. Period 0 runs the task once, which
        // is what the two-argument overload uses.
        if (isRun || runnable == null || period < 0) {
            return;
        }

        this.timerTask = runnable;
        isRun = true;
        currentPeriod = period;

        if (delay > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    first();
                }
            }, delay);
        } else {
            // With no delay, the first run happens synchronously on the caller's thread.
            first();
        }
    }

    public void cancel() {
        // Removes every pending post on this handler, which ends the repeat chain.
        currentPeriod = 0L;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void startPeriodCycle() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postResult();
            }
        }, currentPeriod);
    }

    private void first() {
        postResult();
    }

    private void postResult() {
        timerTask.run();
        // A positive period reposts the next run; period 0 (one-shot or cancelled) stops here.
        if (currentPeriod > 0) {
            startPeriodCycle();
        }
    }
}

/*
 * Counts down on an Android Handler: start fixes an end instant on the elapsedRealtime clock and
 * posts one message, and each handled message recomputes the time left, calls onTick, onFinalWait
 * or onFinish, then posts the next one. start, cancel and the handler all lock the timer instance,
 * so cancelled and finishAt change under one lock.
 */
package com.didiglobal.driver.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long finishAt;

    private boolean cancelled = false;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the caller's thread and posts no
        // message.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishAt = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public void onFinalWait(long millisUntilFinished) {
    }

    public abstract void onFinish();

    private static final int MSG = 1;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * timer, so every later callback runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                // cancel empties the queue, but a message already dispatched and waiting on the
                // lock still reaches here; this flag stops it.
                if (cancelled) {
                    return;
                }

                final long millisLeft = finishAt - SystemClock.elapsedRealtime();    //当前距离结束的时间

                if (millisLeft <= 0) {      //时间已到
                    onFinish();
                } else if (millisLeft < countDownInterval) {    //不到一次循环计数限制时间，
                    onFinalWait(millisLeft);
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {                            //在循环计时范围内，
                    // Timing from before onTick removes the callback's own cost: with interval
                    // 1000, a tick starting at 5000 whose onTick ends at 5300 waits 700; if it
                    // ends at 7300, the delay of -1300 is raised by whole intervals to 700, so
                    // missed ticks are skipped.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // Calculate delay so that onTick is called ~ every countDownInterval
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}

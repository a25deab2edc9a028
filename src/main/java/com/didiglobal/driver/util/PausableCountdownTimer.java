/*
 * Countdown timer like CountdownTimer that can also pause and resume. A Handler loop recomputes
 * the time left from finishAt on each message and calls onTick, onFinalWait or onFinish; pause
 * stores the time left in remainingMillis and drops queued messages, and resume sets a new
 * finishAt from that value and restarts the loop. Every method and the handler lock the timer
 * instance, so the flags, finishAt and remainingMillis change only under that lock.
 */
package com.didiglobal.driver.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class PausableCountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long finishAt;
    private boolean cancelled = false;
    private boolean paused = false;
    private long remainingMillis;

    public PausableCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(MSG);	// 取消以后，清空消息队列
    }

    public final synchronized PausableCountdownTimer start() {
        this.cancelled = false;
        this.paused = false;
        // No message is posted on this path, so pause then finds a past finishAt and returns
        // false.
        if (this.millisInFuture <= 0L) {	// 时间已到
            this.onFinish();
            return this;
        }
        this.finishAt = SystemClock.elapsedRealtime() + this.millisInFuture;	// 当前时间 + 设定时间 = 结束时间
        this.handler.sendMessage(this.handler.obtainMessage(MSG));	// 发消息
        return this;
    }

    public final synchronized boolean pause() {
        if (this.cancelled)	// 已取消
            return false;
        if (this.paused)	// 已经暂停过
            return false;
        // Before the first start, finishAt is 0 and elapsedRealtime is positive, so pause returns
        // false; the same holds once the end instant has passed.
        long millisLeft = this.finishAt - SystemClock.elapsedRealtime();	// 当前距离结束时间
        if (millisLeft <= 0L)	// 时间已到
            return false;
        this.remainingMillis = millisLeft;	// 记录剩余时间
        // Dropping the queued message is what halts the loop; paused alone is never read by the
        // handler.
        if ((this.handler != null) && (this.handler.hasMessages(MSG)))	// 取消消息
            this.handler.removeMessages(MSG);
        this.paused = true;	// 设置标志位
        return true;
    }

    public final synchronized boolean resume() {
        if (this.cancelled)	// 倒计时已取消
            return false;
        if (!this.paused)	// 倒计时未暂停
            return false;
        if (this.remainingMillis <= 0L)	// 上次记录的剩余时间无效
            return false;
        // The end instant is rebuilt from now, so paused time is not counted: 2500 ms left and a
        // resume at elapsed 10000 give finishAt 12500.
        this.finishAt = (SystemClock.elapsedRealtime() + this.remainingMillis);
        if ((this.handler != null) && (this.handler.hasMessages(MSG)))
            this.handler.removeMessages(MSG);
        // The message is sent without delay, so the handler reports the restored time at once, as
        // onTick(2500) in the example above when the interval is 1000.
        if (this.handler != null)
            this.handler.sendMessage(this.handler.obtainMessage(MSG));
        this.paused = false;
        return true;
    }

    public abstract void onTick(long millisUntilFinished);

    public void onFinalWait(long millisUntilFinished) {
    }

    public abstract void onFinish();

    private static final int MSG = 1;
    /**
     * Created with the no-argument Handler constructor, it runs on the Looper of the thread that
     * builds the timer.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (PausableCountdownTimer.this) {
                // A message dispatched before cancel took the lock still arrives; this check stops
                // it from calling back.
                if (PausableCountdownTimer.this.cancelled)
                    return;
                long millisLeft = PausableCountdownTimer.this.finishAt - SystemClock.elapsedRealtime();	// 当前距离结束时间
                if (millisLeft <= 0L) {	// 已过结束时间
                    PausableCountdownTimer.this.remainingMillis = 0L;
                    PausableCountdownTimer.this.onFinish();
                } else if (millisLeft < PausableCountdownTimer.this.countDownInterval) {	// 剩余时间小于循环时间
                    PausableCountdownTimer.this.remainingMillis = PausableCountdownTimer.this.countDownInterval;	// 剩余时间为一个循环时间
                    PausableCountdownTimer.this.onFinalWait(millisLeft);
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);	// 延迟最后一次发消息时间
                } else {	// 剩余时间大于循环时间
                    PausableCountdownTimer.this.remainingMillis = millisLeft;
                    long lastTickStart = SystemClock.elapsedRealtime();	// 本次回调开始时间
                    PausableCountdownTimer.this.onTick(millisLeft);	// 总剩余时间
                    // With interval 1000, a tick starting at 5000 whose onTick ends at 5300 waits
                    // 700; a negative delay is raised by whole intervals, so missed ticks are
                    // skipped and the phase is kept.
                    long delay = lastTickStart + PausableCountdownTimer.this.countDownInterval - SystemClock.elapsedRealtime();  // 设定循环时间 - 耗时 = 下次循环延迟时间
                    while (delay < 0L) {
                        delay += PausableCountdownTimer.this.countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}

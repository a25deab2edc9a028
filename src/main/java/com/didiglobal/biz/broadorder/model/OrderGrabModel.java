package com.didiglobal.biz.broadorder.model;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.driver.broadorder.orderpage.cache.OrderCountdownListener;
import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import java.util.List;

/**
 * One broadcast order as the app presents it for grabbing. Its countdown runs a second at a time
 * from start(): for the order's claim period grabbing is not open yet (onStartDelayed with the
 * seconds left of it), then it opens (onStart) and the seconds left of the order's wait time are
 * told (onTick) until they run out (onFinish). A grab that is sent makes it striving until its
 * answer comes (resetCountdown); a taken, failed or closed order is finished. It also plays the
 * order's speech.
 *
 * <p>The order page's presenters call the same steps by several names; each other name is given
 * beside the step.
 */
public class OrderGrabModel {

    private static final int IDLE = 0;
    private static final int STRIVING = 1;
    private static final int FINISHED = 2;

    public final BroadOrder order;
    /** When the order was first shown, and how often its speech played. */
    public final Stats stats = new Stats();
    /** How long the order has been shown. */
    public final TimeInfo timeInfo = new TimeInfo();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private OrderCountdownListener listener;
    private int status = IDLE;
    private boolean abandoned;
    private boolean counting;
    private boolean opened;
    private boolean timeUp;
    private int elapsedSeconds;
    private int playId = -1;

    public OrderGrabModel(BroadOrder order, OrderCountdownListener listener) {
        this.order = order;
        this.listener = listener;
    }

    public BroadOrder getOrder() {
        return order;
    }

    public BroadOrder getBroadOrder() {
        return order;
    }

    public void setListener(OrderCountdownListener listener) {
        this.listener = listener;
    }

    public void setCallback(OrderCountdownListener listener) {
        setListener(listener);
    }

    public void setCountdownListener(OrderCountdownListener listener) {
        setListener(listener);
    }

    /** Starts the countdown from the order's arrival; a running countdown goes on. */
    public void start() {
        if (counting || status == FINISHED || timeUp) {
            return;
        }
        if (stats.startTime == 0L) {
            stats.startTime = System.currentTimeMillis();
        }
        counting = true;
        // The first second is told after the caller has shown the order.
        handler.post(tick);
    }

    public void startTickCount() {
        start();
    }

    public void startCountdown() {
        start();
    }

    /**
     * The model is shown again (a page rebuilt after the process was restarted): any grab in
     * flight is forgotten and the countdown goes on from where it was.
     */
    public void resetStatus() {
        if (status == STRIVING) {
            status = IDLE;
        }
        counting = false;
        handler.removeCallbacks(tick);
        opened = false;
        start();
    }

    public void attach() {
        resetStatus();
    }

    /** Stops the countdown; the model stays as it is, to be shown again. */
    public void cancelCountdown() {
        counting = false;
        handler.removeCallbacks(tick);
    }

    public void startGrab() {
        if (status == IDLE) {
            status = STRIVING;
        }
    }

    public void startStrive() {
        startGrab();
    }

    /** The grab was answered (or failed to be): the order can be grabbed again while time is left. */
    public void resetCountdown() {
        if (status == STRIVING) {
            status = IDLE;
        }
    }

    public void pause() {
        resetCountdown();
    }

    public void stopCountdown() {
        resetCountdown();
    }

    /** The order is over for this driver: no more countdown or speech. */
    public void finish() {
        status = FINISHED;
        cancelCountdown();
        stopPlay();
    }

    public void reset() {
        finish();
    }

    public void markCancelled() {
        finish();
    }

    /** The driver took the order. */
    public void setGrabbed() {
        finish();
    }

    public void confirmGrab() {
        setGrabbed();
    }

    /** Another driver took the order, or it went away. */
    public void markFailed() {
        finish();
    }

    public void clearOrder() {
        markFailed();
    }

    public void markFinished() {
        markFailed();
    }

    /** Whether the driver gave the order up (closed it himself). */
    public void abandon(boolean abandoned) {
        this.abandoned = abandoned;
    }

    public void setCancelable(boolean abandoned) {
        abandon(abandoned);
    }

    public void setCancelled(boolean abandoned) {
        abandon(abandoned);
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public boolean isStriving() {
        return status == STRIVING;
    }

    public boolean isWaiting() {
        return isStriving();
    }

    public boolean isFinished() {
        return status == FINISHED;
    }

    public boolean isClosed() {
        return isFinished();
    }

    /** Grabbing is open: past the claim period, time left, no grab in flight, not finished. */
    public boolean canGrab() {
        return status == IDLE && opened && !timeUp;
    }

    public boolean isGrabbable() {
        return canGrab();
    }

    public boolean isCountdownFinished() {
        return timeUp;
    }

    public boolean isTimeUp() {
        return isCountdownFinished();
    }

    public boolean isCompleted() {
        return isCountdownFinished();
    }

    /** Plays the order's speech, replacing what of it still plays. */
    public void play(List<PlayData> data) {
        play(data, null);
    }

    public void play(List<PlayData> data, PlayCallback callback) {
        if (data == null || data.isEmpty() || status == FINISHED) {
            return;
        }
        stopPlay();
        playId = TtsManager.playList(data, Priority.ORDER, callback);
        stats.playCount++;
    }

    public void playList(List<PlayData> data) {
        play(data);
    }

    public void playSpeech(List<PlayData> data) {
        play(data);
    }

    public void playSpeech(List<PlayData> data, PlayCallback callback) {
        play(data, callback);
    }

    public void stopPlay() {
        if (playId >= 0) {
            TtsManager.stop(playId);
            playId = -1;
        }
    }

    public void stop() {
        stopPlay();
    }

    public void release() {
        stopPlay();
    }

    private void tick() {
        if (!counting) {
            return;
        }
        int claim = order == null ? 0 : order.getClaimPeriod();
        int wait = order == null ? 0 : order.getWaitTime();
        OrderCountdownListener l = listener;
        if (elapsedSeconds >= wait) {
            timeUp = true;
            counting = false;
            if (l != null) {
                l.onFinish();
            }
            return;
        }
        if (elapsedSeconds < claim) {
            if (l != null) {
                l.onStartDelayed(claim - elapsedSeconds);
            }
        } else {
            if (!opened) {
                opened = true;
                if (l != null) {
                    l.onStart();
                }
            }
            if (l != null) {
                l.onTick(wait - elapsedSeconds);
            }
        }
        elapsedSeconds++;
        handler.postDelayed(tick, 1000L);
    }

    /** When the order was first shown (epoch milliseconds), and how often its speech played. */
    public static final class Stats {
        long startTime;
        int playCount;

        public long getStartTime() {
            return startTime;
        }

        public int getPlayCount() {
            return playCount;
        }
    }

    /** How long the order has been shown, in milliseconds. */
    public final class TimeInfo {
        public long getDuration() {
            return stats.startTime == 0L ? 0L : System.currentTimeMillis() - stats.startTime;
        }
    }
}

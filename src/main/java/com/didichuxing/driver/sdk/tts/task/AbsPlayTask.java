/*
 * Base class for a blocking play task. execute2 marks the task executing, records its start time
 * and common statistics parameters, and lets the subclass start playback in onExecute. It then
 * blocks on a one-shot latch until the player callback, cancel2 or a timeout releases it.
 * Afterwards it marks the task finished, reports the elapsed time to StatsReporter and notifies
 * the PlayCallback on the main thread. Tasks order themselves by priority value and then by
 * sequence, and each identifies itself to players and callbacks by its hashCode.
 */
package com.didichuxing.driver.sdk.tts.task;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.listener.TtsListener;
import com.didichuxing.driver.sdk.tts.log.TtsLog;
import com.didichuxing.driver.sdk.tts.stats.StatsReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbsPlayTask implements ITask {

    private long startTime;
    private long endTime;
    private Map<String, Object> commonParams = new HashMap<>();
    private PlayData playData; //元数据
    private Lock lock = new ReentrantLock();
    /**
     * The count is one, so the first countDown, from the player callback or from cancel2, releases
     * the wait, and later countDowns or awaits have no further effect.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    /**
     * Start and end notifications are posted to the main thread, so PlayCallback methods run there
     * rather than on the executing thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 当前任务优先级
     */
    private Priority priority = Priority.PUSH_MSG;
    private int sequence = -1;
    private State state = State.PENDING;

    private final PlayCallback listener;

    private final Runnable startNotifier = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onStart(AbsPlayTask.this.hashCode());
            }
        }
    };

    private final Runnable endNotifier = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onEnd(AbsPlayTask.this.hashCode());
            }
        }
    };

    /**
     * Subclasses hand this to their players. Complete, error and stop all end the same way, by
     * releasing the latch that playAndWait is blocked on.
     */
    protected TtsListener callback = new TtsListener() {
        @Override
        public void onComplete(int taskId) {
            onStop(taskId);
        }

        @Override
        public void onError(int taskId) {
            onStop(taskId);
        }

        @Override
        public void onStop(int taskId) {
            latch.countDown();
        }
    };

    /**
     * A null playData forces Priority.INVALID, whatever priority is passed in.
     */
    public AbsPlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        if (playData != null) {
            this.priority = priority;
            this.playData = playData;
        } else {
            this.priority = Priority.INVALID;
            this.playData = null;
        }
        this.listener = listener;
    }

    /**
     * 执行播放task，当前线程将被阻塞，直到播放完毕
     */
    @Override
    public final void execute2() throws Exception {
        TtsLog.getInstance().log("AbsPlayTask execute() begin " + hashCode());
        state = State.EXECUTING;
        recordStart();
        playAndWait();
        state = State.FINISHED;
        recordEnd();
        TtsLog.getInstance().log("AbsPlayTask execute() end " + hashCode());
    }


    @Override
    public final void onRelease() {

    }

    private void playAndWait() throws Exception {
        lock.lock();
        TtsLog.getInstance().log("AbsPlayTask curTask play");
        try {
            onExecute();
            // Returns normally whether the latch was released or the timeout elapsed, and the lock
            // is held for the whole wait.
            this.latch.await(getTimeout(), TimeUnit.MILLISECONDS);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 取消播放task
     */
    @Override
    public final void cancel2() {
        TtsLog.getInstance().log("AbsPlayTask cancel() " + hashCode());
        state = State.CANCELED;
        // 取消播放逻辑
        onCancel();
        latch.countDown();//任务被抢断时，释放当前task
    }

    /**
     * task执行逻辑
     */
    abstract void onExecute();

    /**
     * 播放中的抢断
     */
    abstract void onCancel();

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int getSequence() {
        // Minus one marks an unset sequence, so comparing a task before setSequence has been
        // called throws.
        if (sequence == -1) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence;
    }

    public int compareOrder(ITask task) {
        Priority p1 = getPriority();
        Priority p2 = task.getPriority();
        // Equal priorities order by ascending sequence. Otherwise the higher priority value sorts
        // first: this task's value 3 against another task's value 1 gives 1 - 3 = -2, so this task
        // comes first.
        return (p1 == p2) ? getSequence() - task.getSequence() : p2.getValue() - p1.getValue();
    }

    @Override
    public boolean isCanceled() {
        return state == State.CANCELED;
    }

    @Override
    public boolean isExecuting() {
        return state == State.EXECUTING;
    }

    @Override
    public int compareTo(Object another) {
        return compareOrder((ITask) another);
    }

    @Override
    public String toString() {
        return "Task{hashcode=" + hashCode() +
                "mPriority=" + priority +
                ", mState=" + state +
                ", mSequence=" + sequence + "}";
    }

    private void recordStart() {
        startTime = System.currentTimeMillis();
        commonParams = StatsReporter.getInstance().getCommonParams();
        handler.post(startNotifier);
    }

    private void recordEnd() {
        endTime = System.currentTimeMillis();
        // Only a positive duration is reported, so a play that starts and ends within the same
        // millisecond is not reported.
        if (endTime > startTime) {
            StatsReporter.getInstance().report(playData.getDataType().getValue(), priority.getValue(), endTime - startTime, commonParams);
        }
        handler.post(endNotifier);
    }

    protected PlayData getData() {
        return playData;
    }

    private long getTimeout() {
        return 30 * 1000 * 1000;
    }
}

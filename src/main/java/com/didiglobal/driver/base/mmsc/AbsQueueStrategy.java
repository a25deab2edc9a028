/*
 * Base for message queue strategies: each is a priority queue that shows messages one at a time in
 * a MessageSlot looked up by the message key. enqueue stores a message and may call dispatchNext.
 * dispatchNext polls the highest-type message, shows it, lets the host pause subordinate
 * strategies, and starts a countdown. When the countdown ends or the message is removed, the slot
 * is dismissed or reset. Then the subordinates are resumed and the next message is dispatched.
 * status and showCount are the shared state that gates every dispatch.
 */
package com.didiglobal.driver.base.mmsc;

import android.os.CountDownTimer;

import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;

@SuppressWarnings("unchecked")
public abstract class AbsQueueStrategy extends PriorityBlockingQueue<QueueMessage> {

    public static interface QueueListener {
        void onIdle();
    }

    /**
     * Orders by type, higher first: with types 3 and 1, the type 3 message is polled first. Equal
     * types have no defined order.
     */
    private static Comparator<QueueMessage> PRIORITY_COMPARATOR = new Comparator<QueueMessage>() {
        @Override
        public int compare(QueueMessage o1, QueueMessage o2) {
            return comparePriority(o1, o2);
        }

        public int comparePriority(QueueMessage b1, QueueMessage b2) {
            int t1 = b1.getType();
            int t2 = b2.getType();
            if (t1 > t2) {
                return -1;
            } else if (t1 < t2) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    private int showCount;
    private QueueListener msgListener;
    private CountDownTimer mCountDownTimer;
    protected MessageQueueManager.StrategyHost mManagerBond;
    /**
     * With the toggle enabled this is only ever 0 or 1. Otherwise it counts nested pause calls, so
     * two pauses need two resumes.
     */
    private int status = 0; //0:active  1:pause
    private int[] mSubordinates; //并行策略组，暂停并行一个，并行的所有策略均暂停
    /**
     * Lazily holds the toggle result; null means not yet looked up.
     */
    private Boolean mRestartFix = null;

    /**
     * Messages now on screen, matched in containsMessage by equals, which QueueMessage does not
     * override, so by identity.
     */
    protected Set<QueueMessage> mCurrentMessageSet = new CopyOnWriteArraySet<>();

    /**
     * 200 is only the initial capacity; PriorityBlockingQueue grows as needed.
     */
    public AbsQueueStrategy() {
        super(200, PRIORITY_COMPARATOR);
    }

    @Override
    public boolean offer(QueueMessage queueMessage) {
        return enqueue(queueMessage);
    }

    /**
     * A paused strategy keeps the message without dispatching. While something is shown, dispatch
     * is tried only if shouldPreempt agrees, and dispatchNext still caps shown messages at
     * getMaxShowCount.
     */
    public synchronized boolean enqueue(QueueMessage msg) {
        boolean result = super.offer(msg);
        if (!result) {
            return false;
        }
        if (status != 0) {
            return true;
        }
        if (getShowCount() > 0) {
            if (shouldPreempt(msg)) {
                dispatchNext();
            }
        } else {
            dispatchNext();
        }
        return true;
    }

    void dispatchNext() {
        // Needs an active status, a free display place, at least one registered slot and a queued
        // message.
        if (status == 0 && getShowCount() < getMaxShowCount() && mManagerBond != null && !mManagerBond.getMessageMap().isEmpty() && !isEmpty()) {
            QueueMessage last = poll();
            // If no slot is registered under the key, the polled message is discarded without
            // being shown.
            final MessageSlot slot = mManagerBond.getMessageMap().get(last.getKey());
            if (slot != null) {
                if (last.getPayload() != null) {
                    slot.show(last.getPayload());
                }
                mManagerBond.dispatchMessage(last);
                startTimer(slot, last);
            }
        }
        // Runs on every call, shown or not; the manager's listener posts an event each time.
        if (msgListener != null) msgListener.onIdle();
    }

    /**
     * Counts the message as shown. A priority of -1 means no timer, so it stays until paused or
     * removed. Otherwise the timer runs priority seconds if the queue is now empty, or duration
     * seconds if more are waiting: priority 5, duration 3 and one waiting gives 3000 ms.
     */
    private void startTimer(final MessageSlot slot, final QueueMessage last) {
        incrementShowCount();
        mCurrentMessageSet.add(last);
        slot.setCallback(null);
        if (last.getPriority() == -1) {
            return;
        }
        mCountDownTimer = new CountDownTimer((isEmpty() ? last.getPriority() : last.getDuration()) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passes the milliseconds elapsed as measured against priority seconds, e.g.
                // priority 5 with 4000 ms left gives 1000.
                onTick2(last.getPriority() * 1000 - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mCurrentMessageSet.remove(last);
                finishMessage(slot);
            }
        }.start();
    }

    public void onTick2(long index) {

    }

    //该消息是否可以打断已展示的消息
    abstract public boolean shouldPreempt(QueueMessage msg);

    private boolean containsMessage(QueueMessage message) {
        boolean result = false;
        for (QueueMessage m : mCurrentMessageSet) {
            if (m.equals(message)) {
                result = true;
                break;
            }
        }
        return result && mManagerBond != null;
    }

    /**
     * Ends a shown message through the animated dismiss path; unknown messages are ignored.
     */
    protected void pauseMessage(QueueMessage message) {
        if (!containsMessage(message)) {
            return;
        }
        mCurrentMessageSet.remove(message);
        final MessageSlot slot = mManagerBond.getMessageMap().get(message.getKey());
        if (slot != null) {
            finishMessage(slot);
        }
    }

    /**
     * The dismissal work (count down, resume subordinates, next dispatch) runs only when the slot
     * invokes the callback.
     */
    protected void finishMessage(final MessageSlot slot) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        slot.dismiss(new MessageSlot.Callback() {
            @Override
            public void run() {
                decrementShowCount();
                for (int i : mSubordinates) {
                    AbsQueueStrategy s = mManagerBond.getStrategies().get(i);
                    if (s != null) {
                        s.resume();
                    }
                }
                dispatchNext();
            }
        });
    }

    /**
     * Ends a shown message at once via completeMessage, without waiting for the slot.
     */
    protected void removeMessage(QueueMessage message) {
        if (!containsMessage(message)) {
            return;
        }
        mCurrentMessageSet.remove(message);
        final MessageSlot slot = mManagerBond.getMessageMap().get(message.getKey());
        if (slot != null) {
            completeMessage(slot);
        }
    }

    /**
     * Same follow-up steps as finishMessage, but done synchronously after resetting the slot.
     */
    protected void completeMessage(final MessageSlot slot) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        slot.onIdle();
        decrementShowCount();
        for (int i : mSubordinates) {
            AbsQueueStrategy s = mManagerBond.getStrategies().get(i);
            if (s != null) {
                s.resume();
            }
        }
        dispatchNext();
    }

    protected void setStrategyHost(MessageQueueManager.StrategyHost mManagerBond) {
        this.mManagerBond = mManagerBond;
    }

    /**
     * The toggle check runs once, and the fix is on when the check returns false.
     */
    private boolean isRestartFixEnabled() {
        if (mRestartFix != null) {
            return mRestartFix;
        }
        return mRestartFix = !com.didichuxing.apollo.sdk.a_2.a("ibt_gd_msg_queue_restart_fix_off").c();
    }

    /**
     * The loop iterates a snapshot of the copy-on-write set, so removing items while looping is
     * allowed. Each removal calls dispatchNext, which shows nothing while status is non-zero.
     */
    public void pause() {
        if (isRestartFixEnabled()) {
            status = 1;
        } else {
            status++;
        }
        for (QueueMessage item : mCurrentMessageSet) {
            removeMessage(item);
        }
    }

    public void resume() {
        if (isRestartFixEnabled()) {
            status = 0;
        } else {
            if (--status < 0) {
                status = 0;
            }
        }
        dispatchNext();
    }

    public int[] getSubordinates() {
        return mSubordinates;
    }

    public void setSubordinates(int[] subordinates) {
        mSubordinates = subordinates;
    }

    /**
     * Drops queued messages and resets state and timer, but makes no call on any slot.
     */
    @Override
    public void clear() {
        super.clear();
        status = 0;
        resetShowCount();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCurrentMessageSet.clear();
    }

    public int getShowCount() {
        return showCount;
    }

    private int incrementShowCount() {
        return ++showCount;
    }

    private int decrementShowCount() {
        return --showCount;
    }

    private void resetShowCount() {
        showCount = 0;
    }

    //最大可显示条数
    public int getMaxShowCount() {
        return 1;
    }

    /**
     * A paused strategy reports nothing pending even with messages queued.
     */
    public boolean hasPending() {
        return status == 0 && (size() > 0 || showCount > 0);
    }

    public void setQueueListener(QueueListener msgListener) {
        this.msgListener = msgListener;
    }

}

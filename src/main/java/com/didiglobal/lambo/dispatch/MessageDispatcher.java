package com.didiglobal.lambo.dispatch;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

/**
 * Drains its queue on one pooled thread at a time. The running flag keeps at most one run()
 * scheduled per dispatcher.
 */
class MessageDispatcher implements Runnable {
    private final MessageQueue2 queue;
    private final ExecutorService executor;
    private volatile boolean running;

    public MessageDispatcher() {
        executor = ExecutorHolder.getInstance().getExecutor();
        queue = new MessageQueue2();
    }

    public void enqueue(Message2 message) {
        MessageNode node = MessageNode.obtain(message);
        // The push and the running check share this lock with run's final empty check. A message
        // pushed just as the worker exits therefore still gets a new run scheduled.
        synchronized (this) {
            queue.push(node);
            if (!running) {
                running = true;
                executor.execute(this);
            }
        }
    }


    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {
        try {
            for (; ; ) {
                // Waits up to 2500 ms for a message. On timeout it re-checks under the dispatcher
                // lock before exiting, so no message pushed meanwhile is stranded.
                MessageNode node = queue.poll(2500);
                if (node == null) {
                    synchronized (this) {
                        node = queue.pop();
                        if (node == null) {
                            running = false;
                            return;
                        }
                    }
                }
                Message2 msg = node.message;
                // Handlers run on the worker thread. If one throws, the loop ends and finally
                // clears running, so the next enqueue schedules a fresh run.
                msg.target.post(msg);
            }
        } catch (InterruptedException e) {
            Log.d(Level.WARNING.getName(), Thread.currentThread().getName()
                    + " was interruppted", e);
        } finally {
            running = false;
        }

    }
}

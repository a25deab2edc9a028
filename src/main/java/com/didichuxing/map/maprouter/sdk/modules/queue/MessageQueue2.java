/*
 * Hands Android messages to the handler one at a time, sending the next only after the receiver
 * calls onReady. enqueue buffers messages and dispatches at once when idle, and onReady marks the
 * queue idle and sends the next. All public methods synchronize on one lock, and after release
 * further enqueues are ignored.
 */
package com.didichuxing.map.maprouter.sdk.modules.queue;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageQueue2 {

    List<Message> pending = new CopyOnWriteArrayList<>();
    private Handler handler;

    public MessageQueue2(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(Message message) {
        synchronized (lock) {
            if (pending != null) {
                // When more than ten messages wait, the oldest is dropped before adding, so at
                // most eleven are held.
                if (pending.size() > 10) {
                    pending.remove(0);
                }
                pending.add(message);
                dispatchNext();
            }
        }
    }

    public void release() {
        synchronized (lock) {
            if (pending != null) {
                pending.clear();
                pending = null;
            }
            handler = null;
        }
    }

    public void onReady() {
        synchronized (lock) {
            idle = true;
            dispatchNext();
        }
    }

    private Message poll() {
        if (pending != null && pending.size() > 0) {
            Message message = pending.get(0);
            pending.remove(0);
            return message;
        }

        return null;
    }

    private void dispatchNext() {
        if (!idle) {
            return;
        }

        Message next = poll();
        if (next != null && handler != null) {
            // Cleared before sending, so later enqueues only buffer until onReady is called.
            idle = false;
            handler.sendMessage(next);
        }
    }

    private boolean idle = true;
    private Object lock = new Object();
}

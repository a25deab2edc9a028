package com.fenrano.navigation.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Hands messages to a callback in arrival order, on the main thread or on a thread of its own.
 * After destroy, queued messages are dropped and new ones are refused.
 */
public class MessageDispatcher {
    private final Handler handler;
    private final HandlerThread thread;
    private volatile boolean destroyed;

    public MessageDispatcher(boolean onMainThread, Handler.Callback callback) {
        if (onMainThread) {
            thread = null;
            handler = new Handler(Looper.getMainLooper(), callback);
        } else {
            thread = new HandlerThread("navi-dispatcher");
            thread.start();
            handler = new Handler(thread.getLooper(), callback);
        }
    }

    public boolean sendMessage(Message msg) {
        if (destroyed) {
            return false;
        }
        return handler.sendMessage(msg);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (thread != null) {
            thread.quitSafely();
        }
    }
}

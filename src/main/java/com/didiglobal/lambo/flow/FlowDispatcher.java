/*
 * A lazily created singleton that posts each flow result to the main thread and delivers it there
 * to every non-null ResultListener registered on FlowEngine.
 */
package com.didiglobal.lambo.flow;

import android.os.Handler;
import android.os.Looper;

import com.didiglobal.lambo.flow.model.FlowResult;

class FlowDispatcher {

    private static volatile FlowDispatcher instance;

    public static FlowDispatcher getInstance() {
        if (instance == null) {
            synchronized (FlowDispatcher.class) {
                if (instance == null) {
                    instance = new FlowDispatcher();
                }
            }
        }
        return instance;
    }

    private FlowDispatcher() {
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The listeners list is read when the posted task runs, not when dispatchEvent is called, so
     * the calling thread never waits on listener work.
     */
    protected void dispatchEvent(final FlowResult event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (FlowEngine.getInstance().listeners == null) {
                    return;
                }
                for (ResultListener listener : FlowEngine.getInstance().listeners) {
                    if (listener != null) {
                        listener.onResult(event);
                    }
                }
            }
        });
    }
}

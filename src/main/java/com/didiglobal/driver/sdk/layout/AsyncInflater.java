/*
 * Inflates layout resources off the main thread. inflate fills a pooled request, wraps it in a
 * task and submits it to a single-thread executor, so inflations run one at a time in submission
 * order. The task inflates through a prefix-aware LayoutInflater, passes the view to the caller's
 * callback on the executor thread, and then clears the request and returns it to the pool. The
 * returned InflateHandle lets the caller cancel a task that has not started, or check whether it
 * has started.
 */
package com.didiglobal.driver.sdk.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;
import androidx.core.view.LayoutInflaterCompat;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.font.decorator.DecoratorInstaller;
import com.didiglobal.font.iface.DecoratorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class AsyncInflater {

    /**
     * There is one worker thread, so requests are never inflated in parallel; nothing in this
     * class shuts the thread down.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    LayoutInflater inflater;

    public AsyncInflater(Context context) {
        inflater = new PrefixedLayoutInflater(context);
    }

    public InflateHandle inflate(int resId, ViewGroup parent, InflateCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument may not be null!");
        }

        // Reuses an idle pooled request when there is one and otherwise allocates a new one; every
        // field is set here because recycled requests come back cleared.
        InflateRequest request = InflateTask.obtain();
        request.inflater = this;
        request.resId = resId;
        request.parent = parent;
        request.callback = callback;

        InflateTask task = new InflateTask(request);

        Future<?> future = executor.submit(task);

        return new InflateHandle(future, task);
    }

    static class InflateTask extends OneShotTask {

        /**
         * At most 10 idle requests are kept. The synchronized pool lets obtain run on the caller
         * thread while recycle runs on the worker thread.
         */
        private static Pools.SynchronizedPool<InflateRequest> requestPool = new Pools.SynchronizedPool<>(10);

        private InflateRequest request;

        public InflateTask(InflateRequest request) {
            this.request = request;
        }

        @Override
        protected void doWork() {
            try {
                // attachToRoot is false, so parent, which may be null, only supplies LayoutParams
                // and the view comes back detached for the caller to add later.
                request.view = request.inflater.inflater.inflate(request.resId,
                        request.parent, false);
            } catch(RuntimeException e) {
                e.printStackTrace();
            }

            // todo: check if we are cancelled before notifying callback?
            notifyCallback();
        }

        private void notifyCallback() {
            if (request.callback != null) {
                request.callback.onInflated(request.view, request.resId, request.parent);
            }
            // Recycling clears every field, so it has to come after the callback. The request must
            // not be touched once it is released, because obtain may already be handing it out
            // again.
            recycle(request);
        }

        public static InflateRequest obtain() {
            InflateRequest obj = requestPool.acquire();
            return obj != null ? obj : new InflateRequest();
        }

        public static void recycle(InflateRequest obj) {
            obj.callback = null;
            obj.inflater = null;
            obj.parent = null;
            obj.resId = 0;
            obj.view = null;
            requestPool.release(obj);
        }
    }

    public interface InflateCallback {
        void onInflated(View view, int resId, ViewGroup parent);
    }

    private static class InflateRequest {
        AsyncInflater inflater;
        ViewGroup parent;
        int resId;
        View view;
        InflateCallback callback;

        InflateRequest() {
        }
    }

    private static class PrefixedLayoutInflater extends LayoutInflater {

        private static final String[] prefixes = {"android.widget.", "android.webkit.", "android.app."};

        PrefixedLayoutInflater(Context context) {
            super(context);

            // 设置字体装饰器
            LayoutInflaterCompat.setFactory2(this, new DecoratorInstaller.ChainedFactory(
                    null, ServiceFactory.get(DecoratorFactory.class)
            ));
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Clones must be the same subclass so that they keep the prefix lookup and the factory
            // that the constructor installs.
            return new PrefixedLayoutInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // For a tag such as TextView, the prefixes android.widget., android.webkit. and
            // android.app. are tried in that order. A ClassNotFoundException moves on to the next
            // prefix, and the base class gets the last try.
            for (String prefix : prefixes) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                    //In this case we want to let the base class take a crack at it.
                } catch (ClassNotFoundException e) {
                }
            }

            return super.onCreateView(name, attrs);
        }
    }
}

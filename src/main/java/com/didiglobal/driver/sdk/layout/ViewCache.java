/*
 * Keeps views inflated ahead of time, keyed by layout id. preload submits an async inflation and
 * records its handle in pendingTasks, and the callback stores the view only while that handle is
 * still recorded. takeView hands out each cached view once and clears the handle, so a result that
 * arrives late is dropped. init must run before preload, since preload uses the inflater it
 * creates.
 */
package com.didiglobal.driver.sdk.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewCache {
    private AsyncInflater asyncInflater;
    private Map<Integer, View> viewCache = Collections.synchronizedMap(new HashMap<>());
    private Map<Integer, InflateHandle> pendingTasks = Collections.synchronizedMap(new HashMap<>());

    private ViewCache() {
    }

    public static ViewCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ViewCache instance = new ViewCache();
    }

    public void init(Context ctx) {
        if (asyncInflater == null) {
            asyncInflater = new AsyncInflater(ctx);
        }
    }

    public synchronized void preload(int layoutId) {
        InflateHandle handle = asyncInflater.inflate(layoutId, null, new AsyncInflater.InflateCallback() {
            @Override
            public void onInflated(View view, int layoutId, ViewGroup parent) {
                if (view != null) {
                    InflateHandle handle;
                    // Taking the same lock that preload holds makes the callback wait until
                    // preload has recorded the handle.
                    synchronized (ViewCache.this) {
                        handle = pendingTasks.get(layoutId);
                    }
                    if (handle != null) {
                        viewCache.put(layoutId, view);
                    }
                }
            }
        });
        pendingTasks.put(layoutId, handle);
    }

    public View takeView(int layoutId) {
        View targetView = viewCache.get(layoutId);
        if(targetView == null) {
            InflateHandle handle = pendingTasks.get(layoutId);
            if (handle != null && !handle.isTaskDone()) {
                // target view still not preloaded, remove the preload task,
                // otherwise it will add to view cache for dirty data
                handle.cancel();
            }
        } else {
            viewCache.remove(layoutId);
        }
        // The handle is removed in every case, so an inflation that is still running finds no
        // handle and discards its view.
        pendingTasks.remove(layoutId);
        return targetView;
    }
}

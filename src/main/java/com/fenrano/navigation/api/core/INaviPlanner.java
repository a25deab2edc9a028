package com.fenrano.navigation.api.core;

import com.fenrano.navigation.base.route.IRoute;

import java.util.List;

/**
 * One route request to the route planner: queued once, cancelled at most once; the callback hears
 * when it begins, each retry and the routes it ends with.
 */
public interface INaviPlanner {

    /** Why a route is requested. */
    enum Type {
        NORMAL, YAW
    }

    interface Callback {
        void onBegin(int toastBehavior);

        void onRetry(int retryCount);

        /** routes is empty or null when the request failed; code says why. */
        void onFinish(List<IRoute> routes, int code, int toastBehavior);
    }

    void enqueue(Callback callback);

    void cancel();
}

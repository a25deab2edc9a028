package com.fenrano.navigation.api.core;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * One traffic refresh of the current route: queued once, cancelled at most once.
 */
public interface INaviTrafficUpdater {

    interface ITrafficResponse {
        /** Triples of (traffic status, first point index, last point index). */
        List<Integer> getTrafficIndex();

        List<LatLng> getTrafficInsertPoint();

        /** The raw traffic events that the navigation engine takes. */
        byte[] getNaviEvents();

        /** The time left at each point of the route, in seconds. */
        List<Integer> getEtas();
    }

    interface Callback {
        void onBegin();

        void onFinish(ITrafficResponse response);
    }

    void enqueue(Callback callback);

    void cancel();
}

/*
 * Stand-in for the map SDK's light navigation (com.didi.common.navigation), outside code that no
 * registry serves; its route engine is not rebuilt. It keeps one destination on one map, a state
 * (0 idle, 1 navigating, 2 paused) and gives the straight-line distance from the last fix to the
 * destination; callbacks hear of each state change.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.CommonMap;
import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiDiNavigation {
    public static final int STATE_IDLE = 0;
    public static final int STATE_NAVIGATING = 1;
    public static final int STATE_PAUSED = 2;

    private static DiDiNavigation instance;

    private final Context context;
    private final List<NavigationCallback> callbacks = new CopyOnWriteArrayList<>();
    private CommonMap map;
    private LatLng destination;
    private int state = STATE_IDLE;

    private DiDiNavigation(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DiDiNavigation getInstance(Context context) {
        if (instance == null) {
            instance = new DiDiNavigation(context);
        }
        return instance;
    }

    public void setMap(CommonMap map) {
        this.map = map;
    }

    public CommonMap getMap() {
        return map;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public void addNavigationCallback(NavigationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public int getNavigationState() {
        return state;
    }

    /** Starts only with a destination. */
    public void startNavigation() {
        if (destination != null) {
            setState(STATE_NAVIGATING);
            for (NavigationCallback callback : callbacks) {
                callback.onDistanceChanged();
            }
        }
    }

    public void stopNavigation() {
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
            for (NavigationCallback callback : callbacks) {
                callback.onNavigationEnd();
            }
        }
    }

    public void pauseNavigation() {
        if (state == STATE_NAVIGATING) {
            setState(STATE_PAUSED);
        }
    }

    public void resumeNavigation() {
        if (state == STATE_PAUSED) {
            setState(STATE_NAVIGATING);
        }
    }

    /** Metres from the last fix to the destination, or the given default without either. */
    public double getRemainingDistance(int defaultValue) {
        DIDILocation location = g.a(context).a();
        if (destination == null || location == null) {
            return defaultValue;
        }
        float[] result = new float[1];
        android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                destination.latitude, destination.longitude, result);
        return result[0];
    }

    /** Stops, forgets the destination, the map and the callbacks. */
    public void destroy() {
        stopNavigation();
        destination = null;
        map = null;
        callbacks.clear();
    }

    // The short names that the buyout drawer calls.
    public int getState() {
        return getNavigationState();
    }

    public void start() {
        startNavigation();
    }

    public void stop() {
        stopNavigation();
    }

    public void onResume() {
        resumeNavigation();
    }

    public void onPause() {
        pauseNavigation();
    }

    private void setState(int newState) {
        state = newState;
        for (NavigationCallback callback : callbacks) {
            callback.onStatusChanged(newState);
        }
    }
}

package com.didichuxing.map.maprouter.sdk.navi.gmap.callback;

import com.didi.map.sdk.sharetrack.external.NavStateHolder;

import java.math.BigInteger;

/** The navigation skin's events as the skin controller hands them on. */
public interface NavEventListener extends NavStateCallback {
    void onNavReset();

    void onNavState(NavStateHolder stateHolder);

    void onNavEvent(long routeId, String event);

    void onNavFinished();

    void onNavPoint(long routeId, BigInteger latest, int offset, long original);

    void onNavClosed();
}

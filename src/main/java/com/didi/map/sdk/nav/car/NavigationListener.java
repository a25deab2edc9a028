package com.didi.map.sdk.nav.car;

/** Hears the car navigation's state (its follow offset, 1 or 0 for the animation) and route index changes. */
public interface NavigationListener {

    void onStateChanged(int state);

    void onRouteIndexChanged();
}

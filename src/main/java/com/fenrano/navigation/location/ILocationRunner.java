package com.fenrano.navigation.location;

import com.fenrano.navigation.base.location.INaviLocation;

import java.util.List;

/**
 * Runs the locating of a navigation session: it hands fixes on while it runs, and answers the
 * last and the recent fixes.
 */
public interface ILocationRunner {
    void start();

    void pause();

    void resume();

    void stop();

    List<INaviLocation> getRecentLocations(int count);

    INaviLocation getLastKnownLocation();
}

package com.didichuxing.map.maprouter.sdk.navi;

import com.didichuxing.map.maprouter.sdk.MapVendorProvider;

/**
 * The app's light-navigation state: paused while the share-track upload runs without it.
 */
public class NaviManager {
    private static final NaviManager instance = new NaviManager();
    private volatile boolean lightNavPaused;
    private volatile boolean mapVisible;
    private volatile boolean naviStarted;

    public static NaviManager getInstance() {
        return instance;
    }

    /** The skin with the navigation pack (its own navigation buttons) goes with in-app navigation. */
    public boolean isNavPackEnabled() {
        return MapVendorProvider.isMapNavEnabled();
    }

    public void setLightNavPaused(boolean paused) {
        lightNavPaused = paused;
    }

    /** Whether the light navigation runs (its card clears it when it shows or hides itself). */
    public boolean isNavigating() {
        return naviStarted;
    }

    public void setNaviStarted(boolean started) {
        naviStarted = started;
    }

    /** The in-app navigation ended: the light navigation is no longer running. */
    public void resetNavState() {
        naviStarted = false;
    }

    /** Whether the home map shows, as its business tells it. */
    public void setMapVisible(boolean visible) {
        mapVisible = visible;
    }
}

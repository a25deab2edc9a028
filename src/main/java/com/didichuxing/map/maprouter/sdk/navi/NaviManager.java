package com.didichuxing.map.maprouter.sdk.navi;

/**
 * The app's light-navigation state: paused while the share-track upload runs without it.
 */
public class NaviManager {
    private static final NaviManager instance = new NaviManager();
    private volatile boolean lightNavPaused;

    public static NaviManager getInstance() {
        return instance;
    }

    public void setLightNavPaused(boolean paused) {
        lightNavPaused = paused;
    }
}

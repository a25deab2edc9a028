package com.didichuxing.driver.sdk.app;

/**
 * Told whether the page an intent asked for came to the foreground or stayed in the background.
 */
public interface ForegroundCallback {

    void onForeground();

    void onBackground();
}

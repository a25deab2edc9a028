package com.didichuxing.driver.sdk.mvp;

/**
 * Told once, when a page has created its presenter group.
 */
public interface PageCallback {

    void onPresenterCreated(PresenterGroup presenter);
}

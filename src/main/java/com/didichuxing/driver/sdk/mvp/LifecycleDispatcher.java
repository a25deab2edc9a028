package com.didichuxing.driver.sdk.mvp;

import android.content.Intent;

/**
 * Hands a page's lifecycle to its presenter group: each step of the fragment becomes the group's
 * matching perform call, which reaches every child presenter.
 */
public class LifecycleDispatcher {

    private final PresenterGroup presenter;

    public LifecycleDispatcher(PresenterGroup presenter) {
        this.presenter = presenter;
    }

    public void attach() {
        presenter.performCreate();
    }

    public void start() {
        presenter.performStart();
    }

    public void resume() {
        presenter.performResume();
    }

    public void pause() {
        presenter.performPause();
    }

    public void stop() {
        presenter.performStop();
    }

    public void destroyView() {
        presenter.performDestroy();
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        presenter.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void lowMemory() {
        presenter.performLowMemory();
    }
}

package com.didichuxing.driver.sdk.mvp;

/**
 * A view whose lifecycle (a fragment's) drives its presenter group.
 */
public interface LifecycleListener extends MvpView {
}

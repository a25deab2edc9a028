/*
 * Declares a two-method start and stop callback that takes no arguments.
 */
package com.didichuxing.driver.sdk.app;

public interface LifecycleCallback {

    public void onStart();

    public void onStop();

}

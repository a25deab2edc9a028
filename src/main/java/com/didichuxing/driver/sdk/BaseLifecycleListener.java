/*
 * Gives each of the seven LifecycleListener calls an empty body.
 */
package com.didichuxing.driver.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A LifecycleListener that does nothing, so a listener overrides only the calls it needs.
 */
public abstract class BaseLifecycleListener implements LifecycleListener {

    @Override
    public void onAttachBaseContext(AppContext appContext, Context base) {
    }

    /**
     * Unlike ApplicationDelegate's onCreate, this one declares no JSONException, so a subclass
     * overriding it cannot throw that checked exception.
     */
    @Override
    public void onCreate(AppContext appContext) {
    }

    @Override
    public void onConfigurationChanged(AppContext appContext, Configuration config) {
    }

    @Override
    public void onLowMemory(AppContext appContext) {
    }

    @Override
    public void onTrimMemory(AppContext appContext, int level) {
    }

    @Override
    public void onTerminate(AppContext appContext) {
    }

    @Override
    public void onProcessExit(AppContext appContext) {
    }
}

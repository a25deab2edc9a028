package com.didichuxing.driver.sdk;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONException;

/**
 * A part of the app that sets itself up with the application's lifecycle. The generated
 * ServiceRegistry lists the delegates, and DriverApplicationLifecycleListener hands each of them
 * every lifecycle call, in that order; a delegate overrides the calls it needs.
 */
public abstract class ApplicationDelegate implements LifecycleListener {

    @Override
    public void onAttachBaseContext(AppContext appContext, Context base) {
    }

    @Override
    public void onCreate(AppContext appContext) throws JSONException {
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

package com.didichuxing.driver.sdk;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONException;

/**
 * The application's lifecycle, as LifecycleDispatcher hands it on by method name: each call gets
 * the application as AppContext first. A delegate's set-up may fail on the JSON it reads.
 */
public interface LifecycleListener {

    void onAttachBaseContext(AppContext appContext, Context base);

    void onCreate(AppContext appContext) throws JSONException;

    void onConfigurationChanged(AppContext appContext, Configuration config);

    void onLowMemory(AppContext appContext);

    void onTrimMemory(AppContext appContext, int level);

    void onTerminate(AppContext appContext);

    void onProcessExit(AppContext appContext);
}

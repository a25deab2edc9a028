package com.didichuxing.driver.sdk;

import org.json.JSONException;

/**
 * An ApplicationDelegate whose onCreate takes the host application (the AppContext that
 * DriverApplicationLifecycleListener hands every delegate).
 */
public abstract class BaseApplicationDelegate extends ApplicationDelegate {

    @Override
    public void onCreate(AppContext appContext) throws JSONException {
        onCreate((ApplicationHost) appContext);
    }

    public void onCreate(ApplicationHost host) throws JSONException {
    }
}

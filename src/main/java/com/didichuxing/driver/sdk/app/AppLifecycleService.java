/*
 * Declares the app-level lifecycle calls and the foreground query that AppLifecycle relays.
 */
package com.didichuxing.driver.sdk.app;

import android.os.Bundle;

public interface AppLifecycleService {

    public void onCreate(Bundle savedInstanceState);

    public void onSaveInstanceState(Bundle savedInstanceState);

    public void onDestroy();

    public boolean isInForeground();

}

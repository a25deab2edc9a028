/*
 * Declares the activity callbacks, the isActive query and context attach and detach that
 * ActivityLifecycle relays to a loaded implementation.
 */
package com.didichuxing.driver.sdk.app;

import android.content.Context;
import android.os.Bundle;

public interface ActivityLifecycleService {

    public void onResume();

    public void onCreate(Bundle savedInstanceState);

    public void onPause();

    public void onSaveInstanceState(Bundle savedInstanceState);

    public boolean isActive();

    public void onRestoreInstanceState(Bundle savedInstanceState);

    public void detachContext(Context context);

    public void attachContext(Context context);

}

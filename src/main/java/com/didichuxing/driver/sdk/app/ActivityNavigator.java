/*
 * Declares the navigation operations ActivityHelper forwards: building main and settings intents,
 * opening a named page, logging events and reporting the current activity.
 */
package com.didichuxing.driver.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ActivityNavigator {

    public Intent getMainIntent(Context context);

    public void openPage(Context context, String page);

    /**
     * The parameters are passed as a single JSON string, not as a map.
     */
    public void logEvent(String event, String paramsJsonString);

    public boolean isActivityAllowed(Activity activity);

    public Activity getCurrentActivity();

    public Intent getSettingsIntent(Context context);

}

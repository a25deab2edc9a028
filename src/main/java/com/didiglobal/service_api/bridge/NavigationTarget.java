/*
 * Describes a navigation target: its class, its Activity class, and two ways to build an Intent
 * from a Context.
 */
package com.didiglobal.service_api.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface NavigationTarget {
    Class getTargetClass();

    Class<? extends Activity> getActivityClass();

    Intent createIntent(Context context);

    Intent createLaunchIntent(Context context);
}

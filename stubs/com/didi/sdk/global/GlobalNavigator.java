/*
 * Stand-in for the page navigator of the maker's global SDK (not served): showPage brings the
 * app's main page to the front from the given activity.
 */
package com.didi.sdk.global;

import android.app.Activity;
import android.content.Intent;

public final class GlobalNavigator {

    private static final GlobalNavigator INSTANCE = new GlobalNavigator();

    private GlobalNavigator() {
    }

    public static GlobalNavigator getInstance() {
        return INSTANCE;
    }

    public void showPage(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}

/*
 * Stand-in for the global payment SDK's pay method list (the maker's library, not served). The
 * list of a user's pay methods is a billing service that this build doesn't have: the screen is
 * not rebuilt, so a start opens nothing.
 */
package com.didi.sdk.global;

import android.app.Activity;

public final class PayMethodListLauncher {

    private static final PayMethodListLauncher INSTANCE = new PayMethodListLauncher();

    private PayMethodListLauncher() {
    }

    public static PayMethodListLauncher getInstance() {
        return INSTANCE;
    }

    public void startPayMethodListActivity(Activity activity, int requestCode, DidiGlobalPayMethodListData.PayMethodListParam param) {
    }
}

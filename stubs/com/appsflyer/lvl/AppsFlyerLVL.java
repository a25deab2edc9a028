/*
 * Stand-in for AppsFlyer's licence verification add-on (com.appsflyer.lvl, not served), which the
 * served AppsFlyer SDK calls at its start. It stands in for a licence server, so it always refuses:
 * every check reports a failure.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licence server"));
    }
}

/*
 * Stand-in for the Xiaomi GetApps store's install referrer client (com.miui.referrer, not served),
 * which the served AppsFlyer SDK asks at its start: the connection's listener.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}

/*
 * Declares what the app exposes about itself and the session: app key, version, device, platform,
 * network, city, token, login and debug state, and feature flags. It can route an intent,
 * reporting through ForegroundCallback, and passes app events to registered listeners.
 */
package com.didichuxing.driver.sdk.app;

import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.driver.sdk.push.protobuf.DriverOrderMoneyGetReqV2;

public interface AppInfoService2 {
    String getAppKey();

    String getAppVersion();

    String getDeviceId();

    int getVersionCode();

    DriverOrderMoneyGetReqV2 getMoneyRequest();

    int getPlatform();

    int getNetworkType();

    int getStatus();

    String getCityCode();

    String getCityName();

    String getToken();

    boolean isFeatureEnabled(String feature);

    void handleIntent(Intent intent, boolean toHome, ForegroundCallback callback);

    boolean isForeground();

    boolean isLoggedIn();

    boolean isDebugMode();

    /**
     * Receives app events by key, with their parameters in a Bundle.
     */
    interface AppEventListener {
        void onEvent(String key, Bundle params);
    }

    void addListener(AppEventListener l);

    void removeListener(AppEventListener l);
}

/*
 * Stand-in for the maker's upgrade SDK's settings (com.didichuxing.upgrade, not served): the app's
 * hooks that the SDK asks for the device, the user, its server and its dialogs.
 */
package com.didichuxing.upgrade;

import android.app.Activity;

import java.util.Map;

public final class UpgradeConfig {
    private UpgradeConfig() {
    }

    public interface Callback {
        String getDeviceId();

        void openUrl(String url);

        String getToken();

        boolean showDialog(String title, String message, String positiveText, String negativeText,
                boolean cancelable, DialogCallback listener);

        String getUserId();

        String getLanguage();

        String getDeviceModel();

        String getUpgradeBaseUrl();

        void trackEvent(String eventName, Map<String, Object> params);

        Activity getTopActivity();
    }
}

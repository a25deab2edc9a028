/*
 * Stand-in for the privacy SDK's entry (com.didiglobal.privacysdk.PrivacySdk), the maker's library
 * whose own privacy settings page is not rebuilt: the settings open on the system's page for this app,
 * where its permissions are granted and revoked.
 */
package com.didiglobal.privacysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PrivacySdk {
    private static PrivacyConfig config;
    private static PrivacyTitleConfig titleConfig;

    private PrivacySdk() {
    }

    public static void setConfig(PrivacyConfig privacyConfig) {
        config = privacyConfig;
    }

    public static void setTitleConfig(PrivacyTitleConfig privacyTitleConfig) {
        titleConfig = privacyTitleConfig;
    }

    public static void openPrivacySettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

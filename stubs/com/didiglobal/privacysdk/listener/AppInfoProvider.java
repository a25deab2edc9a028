/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: what the privacy center reports about the app.
 */
package com.didiglobal.privacysdk.listener;

import android.content.Context;

public interface AppInfoProvider {
    String getRole();

    String getPlatformType(Context context);

    String getSdkVersion(Context context);

    String getPrivacyVersion();

    String getPrivacyUrl();
}

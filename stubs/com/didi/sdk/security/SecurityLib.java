/*
 * Stand-in for the device id of the maker's security SDK (not served; not rebuilt): the system's
 * Android id for this app.
 */
package com.didi.sdk.security;

import android.content.Context;
import android.provider.Settings;

public final class SecurityLib {

    private SecurityLib() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

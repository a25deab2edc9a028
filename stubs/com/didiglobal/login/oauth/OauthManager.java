/*
 * Plain stand-in for the maker's third-party sign-in (OAuth) library, not rebuilt: it keeps the
 * app's settings and the last sign-in result that the app reports back to it.
 */
package com.didiglobal.login.oauth;

import android.content.Context;

public final class OauthManager {
    private static OauthConfig config;
    private static Boolean lastLoginResult;

    private OauthManager() {
    }

    public static void init(Context context, OauthConfig oauthConfig) {
        config = oauthConfig;
    }

    public static void onLoginResult(Context context, boolean success) {
        lastLoginResult = success;
    }
}

/*
 * Stand-in for the maker's feature interceptor (not served), which lets the server switch off an
 * action by key. The toggles that would switch them off are read as "ninja_intercept_<key>";
 * with none on, nothing is intercepted.
 */
package com.didi.global.ninja;

import android.content.Context;

import com.didichuxing.apollo.sdk.ApolloSdk;

public final class NinjaInterceptor {

    private static NinjaInterceptor instance;

    private NinjaInterceptor() {
    }

    public static synchronized NinjaInterceptor getInstance(Context context) {
        if (instance == null) {
            instance = new NinjaInterceptor();
        }
        return instance;
    }

    public boolean intercept(String key) {
        return ApolloSdk.getToggle("ninja_intercept_" + key).isEnabled();
    }
}

/*
 * Stand-in for the RPC client factory of the maker's RPC foundation library (not served), under
 * the short name the code uses: a(scheme) gives the HTTP RPC client (e, over OkHttp) for "http"
 * and "https".
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.e;

import okhttp3.OkHttpClient;

public final class l {

    private static final OkHttpClient http = new OkHttpClient();

    private final Context context;

    public l(Context context) {
        this.context = context;
    }

    public e a(String scheme) {
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("no RPC client for " + scheme);
        }
        return new e(http);
    }
}

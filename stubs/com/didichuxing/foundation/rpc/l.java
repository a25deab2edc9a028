/*
 * Stand-in for the RPC client factory of the maker's RPC foundation library (not served), under
 * the short name the code uses: a(scheme) gives the HTTP RPC client (e, over OkHttp) for "http"
 * and "https"; a(service, baseUrl) the service of an RPC interface.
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

    /** The RPC service of an annotated interface on the server at baseUrl. */
    public <T extends k> T a(Class<T> service, String baseUrl) {
        return new RpcServiceFactory(context).newRpcService(service, baseUrl);
    }

    public e a(String scheme) {
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("no RPC client for " + scheme);
        }
        return new e(http);
    }
}

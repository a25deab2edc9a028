/*
 * Stand-in for the RPC client factory of the maker's RPC foundation library (not served), under
 * the short name the code uses. A small working replacement over OkHttp (served): a(scheme) gives
 * the client for "http"/"https", and newBuilder().b().newRpc(request).a(callback) fetches the
 * request's url on OkHttp's threads and hands the callback the response (status and body) or the
 * failure.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

import com.didichuxing.foundation.net.http.f;
import com.didichuxing.foundation.net.rpc.http.h;
import com.didichuxing.foundation.net.rpc.http.i;
import com.didichuxing.foundation.rpc.b.a_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class l {

    private static final OkHttpClient http = new OkHttpClient();

    private final Context context;

    public l(Context context) {
        this.context = context;
    }

    public Client a(String scheme) {
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("no RPC client for " + scheme);
        }
        return new Client(http);
    }

    public static final class Client {
        private final OkHttpClient http;

        Client(OkHttpClient http) {
            this.http = http;
        }

        public Builder newBuilder() {
            return new Builder(http);
        }

        public Rpc newRpc(h request) {
            return new Rpc(http, request);
        }
    }

    public static final class Builder {
        private final OkHttpClient http;

        Builder(OkHttpClient http) {
            this.http = http;
        }

        /** Builds the client. */
        public Client b() {
            return new Client(http);
        }
    }

    public static final class Rpc {
        private final OkHttpClient http;
        private final h request;

        Rpc(OkHttpClient http, h request) {
            this.http = http;
            this.request = request;
        }

        /** Runs the request; the callback hears on a background thread. */
        public void a(final a_2 callback) {
            http.newCall(new Request.Builder().url(request.getUrl()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            callback.onFailure(request, new IOException("HTTP " + response.code()));
                            return;
                        }
                        callback.onSuccess(new i(response.code(), new f(body == null ? new byte[0] : body.bytes())));
                    }
                }
            });
        }
    }
}

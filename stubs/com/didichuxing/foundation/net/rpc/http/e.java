/*
 * Stand-in for the HTTP RPC client of the maker's network foundation library (not served), under
 * the short name the code uses. A small working replacement over OkHttp (served): newRpc(request)
 * sends the request (its method and body, GET by default) to its url, at once with d() or on
 * OkHttp's threads with a(callback), which then hears the response (status and body) or the
 * failure; newBuilder().b() (or a()) builds a client alike.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.f;
import com.didichuxing.foundation.rpc.b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class e {

    private final OkHttpClient http;

    public e(OkHttpClient http) {
        this.http = http;
    }

    public Builder newBuilder() {
        return new Builder(http);
    }

    public Rpc newRpc(h request) {
        return new Rpc(http, request);
    }

    public static final class Builder {
        private final OkHttpClient http;

        Builder(OkHttpClient http) {
            this.http = http;
        }

        /** Builds the client. */
        public e b() {
            return new e(http);
        }

        public e a() {
            return b();
        }
    }

    public static final class Rpc {
        private final OkHttpClient http;
        private final h request;

        Rpc(OkHttpClient http, h request) {
            this.http = http;
            this.request = request;
        }

        private Call call() {
            RequestBody body = null;
            if (request.getBody() != null) {
                try {
                    MimeType type = request.getBody().getContentType();
                    body = RequestBody.create(type == null ? null : MediaType.parse(type.toString()),
                            new com.didichuxing.foundation.a.c().a(request.getBody().getContent()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return http.newCall(new Request.Builder().url(request.getUrl())
                    .method(request.getMethod() == null ? "GET" : request.getMethod().name(), body).build());
        }

        private static i read(Response response) throws IOException {
            try (ResponseBody body = response.body()) {
                return new i(response.code(), new f(body == null ? new byte[0] : body.bytes()));
            }
        }

        /** Runs the request on this thread. */
        public i d() throws IOException {
            return read(call().execute());
        }

        /** Runs the request; the callback hears on a background thread. */
        public void a(final b.a_2<h, i> callback) {
            call().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    i result = read(response);
                    if (result.g()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(request, new IOException("HTTP " + result.f()));
                    }
                }
            });
        }
    }
}

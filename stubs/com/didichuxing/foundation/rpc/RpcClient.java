/*
 * Stand-in for the RPC library's HTTP client (com.didichuxing.foundation.rpc, not served). A small
 * working replacement: each call is sent with HttpURLConnection on a worker thread, to its url as
 * OkHttp's HttpUrl (served) encodes it, and its response (status, headers, body) or its I/O
 * failure reaches the callback on that thread.
 */
package com.didichuxing.foundation.rpc;

import com.didichuxing.foundation.io.InputStreamSerializable;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;

public class RpcClient<Req extends HttpRequest, Res extends HttpResponse2> {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MILLIS = 10000;

    public Builder<Req, Res> newBuilder() {
        return new Builder<>();
    }

    @SuppressWarnings("unchecked")
    public Rpc<Req, Res> newRpc(Req request) {
        return callback -> WORKERS.execute(() -> {
            try {
                callback.onSuccess((Res) send(request));
            } catch (IOException e) {
                callback.onFailure(request, e);
            }
        });
    }

    /** Sends the request (a client with interceptors sends it through them). */
    protected HttpResponse2 send(HttpRequest request) throws IOException {
        return execute(request);
    }

    protected static HttpResponse2 execute(HttpRequest request) throws IOException {
        // HttpUrl percent-encodes what can't stand in a url (quotes, braces, spaces in a query
        // value), as a real HTTP client sends it.
        HttpUrl url = request.getUrl() == null ? null : HttpUrl.parse(request.getUrl());
        if (url == null) {
            throw new IOException("no http url: " + request.getUrl());
        }
        HttpURLConnection connection = (HttpURLConnection) url.uri().toURL().openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getMethod());
            for (HttpHeader header : request.getHeaders()) {
                if (header.getValue() != null) {
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
            }
            HttpEntity entity = request.getEntity();
            if (entity != null) {
                connection.setDoOutput(true);
                if (entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().toString());
                }
                try (OutputStream out = connection.getOutputStream(); InputStream in = entity.getContent()) {
                    out.write(new InputStreamSerializable().deserialize(in));
                }
            }
            int status = connection.getResponseCode();
            List<HttpHeader> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    headers.add(new HttpHeader(field.getKey(), field.getValue().get(0)));
                }
            }
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] content = body == null ? new byte[0] : new InputStreamSerializable().deserialize(body);
            return new HttpResponse2(status, headers, new HttpEntity(content));
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder<Req extends HttpRequest, Res extends HttpResponse2> {
        public RpcClient<Req, Res> build() {
            return new RpcClient<>();
        }
    }
}

/*
 * Stand-in for an HTTP request of the maker's network foundation library (not served): url,
 * method, headers and body, rebuilt through newBuilder.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A request is built only through Builder, which collects the url, the method (GET unless set),
 * the body, the headers and the client; HttpMessage copies the headers into an unmodifiable list.
 * Every request gets its own tag object and fixed 10000 ms read and write timeouts. newBuilder
 * refills a builder with the url, method, body and headers but not the client, so a rebuilt
 * request has a null client unless setRpcClient is called again.
 */
public final class HttpRequest extends HttpMessage {

    private final String url;
    private final String method;
    private final Object tag = new Object();
    private final Config config = new Config(10000L, 10000L);
    private final HttpRpcClient client;

    private HttpRequest(Builder builder) {
        super(builder.headers, builder.entity);
        this.url = builder.url;
        this.method = builder.method;
        this.client = builder.client;
    }

    /** The client the request is sent with, when the builder was given one. */
    public HttpRpcClient getClient() {
        return client;
    }

    public String getUrl() {
        return url;
    }

    public String url() {
        return url;
    }

    /** The body, as HttpMessage's entity. */
    public com.didichuxing.foundation.net.http.HttpEntity body() {
        return getEntity();
    }

    /** Tells this request apart from others, as the request's handle. */
    public Object getTag() {
        return tag;
    }

    public String getMethod() {
        return method;
    }

    /** The timeouts the request is sent with: the stand-in client's (RpcClient reads in 10 s). */
    public Config getConfig() {
        return config;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().setUrl(url).setMethod(method).setEntity(getEntity());
        builder.headers.addAll(getHeaders());
        return builder;
    }

    public static final class Builder {
        private final List<HttpHeader> headers = new ArrayList<>();
        private String url;
        private String method = "GET";
        private HttpEntity entity;
        private HttpRpcClient client;

        public Builder setRpcClient(HttpRpcClient client) {
            this.client = client;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setMethod(com.didichuxing.foundation.net.http.HttpMethod method, HttpEntity entity) {
            return setMethod(method.name()).setEntity(entity);
        }

        public Builder setEntity(HttpEntity entity) {
            this.entity = entity;
            return this;
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder get(String url) {
            return setUrl(url).setMethod("GET").setEntity(null);
        }

        public Builder post(String url, HttpEntity entity) {
            return setUrl(url).setMethod("POST").setEntity(entity);
        }

        /** Replaces the headers of that name with this one. */
        public Builder setHeader(String name, String value) {
            for (java.util.Iterator<HttpHeader> it = headers.iterator(); it.hasNext(); ) {
                if (it.next().getName().equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return addHeader(name, value);
        }

        public Builder removeHeaders(String name) {
            headers.removeIf(header -> header.getName().equalsIgnoreCase(name));
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new HttpHeader(name, value));
            return this;
        }

        public Builder addHeaders(List<? extends com.didichuxing.foundation.net.http.BasicHttpParam> params) {
            for (com.didichuxing.foundation.net.http.BasicHttpParam param : params) {
                addHeader(param.getName(), param.getValue());
            }
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    /** A request's read and write timeouts, in milliseconds. */
    public static final class Config {
        private final long readTimeout;
        private final long writeTimeout;

        public Config(long readTimeout, long writeTimeout) {
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
        }

        public long getReadTimeout() {
            return readTimeout;
        }

        public long getWriteTimeout() {
            return writeTimeout;
        }
    }
}

/*
 * Stand-in for an HTTP RPC request of the maker's network foundation library (not served), under
 * the short name the code uses: its url, and its method and body when it has one, built through
 * h.a_2 (b(url) or c(url), a(method, body), then a()).
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;

public final class h {

    private final String url;
    private final HttpMethod method;
    private final HttpEntity body;

    private h(String url, HttpMethod method, HttpEntity body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    /** GET unless a method was given. */
    public HttpMethod getMethod() {
        return method;
    }

    /** Null for a request without a body. */
    public HttpEntity getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public static final class a_2 {
        private String url;
        private HttpMethod method = HttpMethod.GET;
        private HttpEntity body;

        public a_2 a(HttpMethod method, HttpEntity body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public a_2 b(String url) {
            this.url = url;
            return this;
        }

        public a_2 c(String url) {
            return b(url);
        }

        public h a() {
            return new h(url, method, body);
        }
    }
}

/*
 * Stand-in for an HTTP response of the maker's network foundation library (not served): status
 * code, headers and body; newBuilder gives a copy with another body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;

import java.util.List;

public final class HttpResponse2 extends HttpMessage implements com.didichuxing.foundation.rpc.Response {

    private final int status;

    public HttpResponse2(int status, List<HttpHeader> headers, HttpEntity entity) {
        super(headers, entity);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    /** The body, as HttpMessage's entity. */
    public HttpEntity body() {
        return getEntity();
    }

    /** Whether there is a body to read. */
    public boolean isReadable() {
        return getEntity() != null;
    }

    /** A 2xx status. */
    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    /** The reason phrase of the status, as the HTTP stack names it. */
    public String getReason() {
        return "HTTP " + status;
    }

    public boolean hasBody() {
        return getEntity() != null;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final HttpResponse2 from;
        private HttpEntity entity;

        Builder(HttpResponse2 from) {
            this.from = from;
            this.entity = from.getEntity();
        }

        public Builder setEntity(HttpEntity entity) {
            this.entity = entity;
            return this;
        }

        public HttpResponse2 build() {
            return new HttpResponse2(from.status, from.getHeaders(), entity);
        }
    }
}

/*
 * Stand-in for an HTTP response of the maker's network foundation library (not served): status
 * code, headers and body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;

import java.util.List;

public final class HttpResponse2 extends HttpMessage {

    private final int status;

    public HttpResponse2(int status, List<HttpHeader> headers, HttpEntity entity) {
        super(headers, entity);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

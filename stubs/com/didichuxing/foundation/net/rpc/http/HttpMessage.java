/*
 * Stand-in for an HTTP message of the maker's network foundation library (not served): its
 * headers, looked up by name ignoring case, and its body.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HttpMessage {

    private final List<HttpHeader> headers;
    private final HttpEntity entity;

    protected HttpMessage(List<HttpHeader> headers, HttpEntity entity) {
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
        this.entity = entity;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /** The first header of that name, or null. */
    public String getHeader(String name) {
        for (HttpHeader header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}

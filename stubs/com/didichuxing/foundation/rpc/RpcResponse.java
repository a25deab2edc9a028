/*
 * Stand-in for the RPC library's response (maker's foundation library, not served): the status,
 * headers and parsed content of an answer.
 */
package com.didichuxing.foundation.rpc;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RpcResponse<T> {
    private final int status;
    private final T content;
    private final Map<String, List<String>> headers;

    public RpcResponse(int status, T content, Map<String, List<String>> headers) {
        this.status = status;
        this.content = content;
        this.headers = headers == null ? Collections.emptyMap() : headers;
    }

    public int getStatus() {
        return status;
    }

    public T getContent() {
        return content;
    }

    /** The content under its other name. */
    public T body() {
        return content;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}

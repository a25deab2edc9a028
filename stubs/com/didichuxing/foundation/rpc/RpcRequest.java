/*
 * Stand-in for the RPC library's request (maker's foundation library, not served): the call that a
 * callback is told about.
 */
package com.didichuxing.foundation.rpc;

public class RpcRequest {
    private final String url;

    public RpcRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

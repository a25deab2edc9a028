/*
 * Stand-in for the RPC library's request (com.didichuxing.foundation.rpc.h, a scrambled name),
 * outside code that no registry serves: what a k.b callback is told on failure; b() is the url
 * that was called.
 */
package com.didichuxing.foundation.rpc;

public class h {
    private final String url;

    public h(String url) {
        this.url = url;
    }

    public String b() {
        return url;
    }
}

/*
 * Stand-in for the RPC library's response (com.didichuxing.foundation.rpc.j, a scrambled name),
 * outside code that no registry serves: what a k.b callback is told on success; b() is the
 * parsed reply.
 */
package com.didichuxing.foundation.rpc;

public class j<T> {
    private final T body;

    public j(T body) {
        this.body = body;
    }

    public T b() {
        return body;
    }
}

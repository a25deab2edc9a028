/*
 * Stand-in for the RPC library's exception (maker's foundation library, not served).
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public class RpcException extends IOException {
    public RpcException(String message) {
        super(message);
    }
}

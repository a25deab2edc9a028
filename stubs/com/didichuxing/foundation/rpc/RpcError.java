/*
 * Stand-in for the RPC library's error (maker's foundation library, not served): a failed call.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public class RpcError extends IOException {
    public RpcError(String message) {
        super(message);
    }
}

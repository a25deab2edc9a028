/*
 * Stand-in for the RPC library's callback thread (com.didichuxing.foundation.rpc.annotation),
 * outside code that no registry serves.
 */
package com.didichuxing.foundation.rpc.annotation;

public enum ThreadType {
    MAIN,
    WORKER
}

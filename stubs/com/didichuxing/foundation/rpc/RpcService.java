/*
 * Stand-in for the RPC library's service type under its readable name (the code also calls it k):
 * an annotated interface that RpcServiceFactory makes a proxy of, and the callback of its calls.
 */
package com.didichuxing.foundation.rpc;

public interface RpcService extends k {

    interface Callback<T> extends k.a_2<T> {
    }
}

/*
 * Stand-in for the readable name of the maker's RPC foundation library's interceptor (not
 * served): the same interceptor and chain as Interceptor.
 */
package com.didichuxing.foundation.rpc;

public interface RpcInterceptor<Request, Response> extends Interceptor<Request, Response> {
}

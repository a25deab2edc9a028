/*
 * Stand-in for the network foundation library's HTTP interceptor (not served): an interceptor of
 * HTTP requests and responses, listed in the registry under Interceptor.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcInterceptor;

public interface HttpRpcInterceptor extends RpcInterceptor<HttpRequest, HttpResponse2> {
}

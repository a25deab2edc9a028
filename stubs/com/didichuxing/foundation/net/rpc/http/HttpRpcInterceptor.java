/*
 * Stand-in for the HTTP RPC library's interceptor type (com.didichuxing.foundation.net.rpc.http),
 * outside code that no registry serves: an interceptor of HTTP RPC requests and their responses.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Interceptor;

public interface HttpRpcInterceptor extends Interceptor<HttpRequest, HttpResponse2> {
}

/*
 * Stand-in for the HTTP client factory of the maker's network foundation library (not served),
 * which the app's generated ServiceRegistry lists: it makes the stand-in HTTP client.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

public class HttpRpcClientFactory implements com.didichuxing.foundation.rpc.RpcClientFactory {

    /** A client with no interceptors; its newBuilder adds them. */
    public HttpRpcClient create(Context context) {
        return new HttpRpcClient();
    }
}

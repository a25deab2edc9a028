/*
 * Stand-in for the map's URL interceptor (com.didi.map.nettransformation), outside code that no
 * registry serves: named on RPC interfaces; calls keep the URL they are given.
 */
package com.didi.map.nettransformation;

public final class UrlRpcInterceptorV2 {
    private UrlRpcInterceptorV2() {
    }
}

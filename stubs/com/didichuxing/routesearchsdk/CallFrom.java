/*
 * Stand-in for the route search SDK's caller mark (com.didichuxing.routesearchsdk.CallFrom),
 * outside code that no registry serves: which feature asks for a route.
 */
package com.didichuxing.routesearchsdk;

public enum CallFrom {
    ORDERROUTEAPI_BROADCAST
}

/*
 * Stand-in for the navigation library's guidance point (com.map.sdk.nav.libc.common), outside code
 * that no registry serves: a matched position on a route.
 */
package com.map.sdk.nav.libc.common;

public class RouteGuidanceGPSPoint {
    public GeoPoint point;
}

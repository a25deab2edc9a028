/*
 * Stand-in for the navigation library's projected point (com.map.sdk.nav.libc.common), outside code
 * that no registry serves: Web Mercator x and y, in metres.
 */
package com.map.sdk.nav.libc.common;

public class DMKMapPoint {
    public final double x;
    public final double y;

    public DMKMapPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

/*
 * Stand-in for the navigation engine's native route guidance bindings (SWIG, com.fenrano.navigation.jni.swig),
 * outside code that no registry serves and whose work is done in a native library that is not rebuilt:
 * a point on the route: its segment index, offset along it and position.
 */
package com.fenrano.navigation.jni.swig;

public class RGMapRoutePoint_t {
    public int coorIdx;
    public double shapeOffset;
    public RGGeoPoint_t geoPoint;
}

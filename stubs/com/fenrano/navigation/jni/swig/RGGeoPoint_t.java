/*
 * Stand-in for the navigation engine's native route guidance bindings (SWIG, com.fenrano.navigation.jni.swig),
 * outside code that no registry serves and whose work is done in a native library that is not rebuilt:
 * a Mercator point in metres.
 */
package com.fenrano.navigation.jni.swig;

public class RGGeoPoint_t {
    public double lng;
    public double lat;
}

/*
 * Stand-in for the navigation engine's native route guidance bindings (SWIG, com.fenrano.navigation.jni.swig),
 * outside code that no registry serves and whose work is done in a native library that is not rebuilt:
 * an array of points handed to the native side.
 */
package com.fenrano.navigation.jni.swig;

public class RGGeoPoint_tArray {
    private final RGGeoPoint_t[] items;

    public RGGeoPoint_tArray(int size) {
        items = new RGGeoPoint_t[size];
    }

    public void setitem(int index, RGGeoPoint_t value) {
        items[index] = value;
    }

    /** The array as the pointer to its first point. */
    public RGGeoPoint_t cast() {
        return items.length == 0 ? null : items[0];
    }
}

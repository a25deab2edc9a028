/*
 * Stand-in for the navigation engine's native route guidance bindings (SWIG, com.fenrano.navigation.jni.swig),
 * outside code that no registry serves and whose work is done in a native library that is not rebuilt:
 * a handle of a native matcher.
 */
package com.fenrano.navigation.jni.swig;

public class SWIGTYPE_p_ng_handle {
}

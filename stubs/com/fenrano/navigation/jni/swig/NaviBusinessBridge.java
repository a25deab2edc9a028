/*
 * Stand-in for the navigation engine's native route guidance bindings (SWIG, com.fenrano.navigation.jni.swig),
 * outside code that no registry serves and whose work is done in a native library that is not rebuilt:
 * the route-guidance matcher'"'"'s calls. No native library loads here, so no matcher handle is created
 * and the other calls do nothing.
 */
package com.fenrano.navigation.jni.swig;

public final class NaviBusinessBridge {
    private NaviBusinessBridge() {
    }

    public static SWIGTYPE_p_ng_handle RG_DG_CreateHandler() {
        return null;
    }

    public static void RG_DG_SetRoute(SWIGTYPE_p_ng_handle handle, RGGeoPoint_t points, int count) {
    }

    public static void RG_DG_SetOrder(SWIGTYPE_p_ng_handle handle, int stage) {
    }

    /** Matches a fix onto the route into out; answers the yaw code (0: none). */
    public static int RG_DG_Match(SWIGTYPE_p_ng_handle handle, RGGPSPoint_t in, RGGPSPoint_t out) {
        return 0;
    }

    public static void RG_DG_DestroyHandler(SWIGTYPE_p_ng_handle handle) {
    }
}

/*
 * Stand-in for the navigation engine's native constants and calls (SWIG's bridge of the native
 * navigation library, outside code that no registry serves; the library is native code that can't
 * load on the JVM): the guidance models and the pass-point mode in which the engine passes points by
 * itself, and the route-guidance matcher's calls. No native library loads here, so no matcher
 * handle is created and the other matcher calls do nothing.
 */
package com.fenrano.navigation.jni.swig;

public class NaviBusinessBridge {
    private static final int NAVI_MODEL_LIGHT = 1;
    private static final int NAVI_MODEL_FULL = 2;
    private static final int AUTO_PASS_NAVI_MODE = 1;

    public static int getNAVI_MODEL_LIGHT() {
        return NAVI_MODEL_LIGHT;
    }

    public static int getNAVI_MODEL_FULL() {
        return NAVI_MODEL_FULL;
    }

    public static int getAUTO_PASS_NAVI_MODE() {
        return AUTO_PASS_NAVI_MODE;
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

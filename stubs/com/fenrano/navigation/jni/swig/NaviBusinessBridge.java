/*
 * Stand-in for the navigation engine's native constants (SWIG's bridge of the native navigation
 * library, outside code that no registry serves; the library is native code that can't load on the
 * JVM): the guidance models and the pass-point mode in which the engine passes points by itself.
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
}

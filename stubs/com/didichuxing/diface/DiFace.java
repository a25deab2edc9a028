/*
 * Stand-in for the entry of the maker's face verification SDK (not served, not rebuilt): its capture
 * pages and verification server can't be had here, so it keeps its configuration and starts no
 * face check; the callback is not answered.
 */
package com.didichuxing.diface;

public final class DiFace {

    private static DiFaceConfig config;

    private DiFace() {
    }

    public static void initialize(DiFaceConfig faceConfig) {
        config = faceConfig;
    }

    public static void startFaceRecognition(DiFaceParam param, DiFaceCallback callback) {
    }

    /** Told the result of one face check. */
    public interface DiFaceCallback {
        void onResult(DiFaceResult result);
    }
}

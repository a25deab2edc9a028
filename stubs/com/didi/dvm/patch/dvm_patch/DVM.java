/*
 * Plain stand-in for the maker's Dart patch library (DVM; not served, not rebuilt), which fetches
 * patch bundles for Flutter pages from its server. No patch server is reached here: a pull finds
 * no patch, so no page path has a patch ready.
 */
package com.didi.dvm.patch.dvm_patch;

public final class DVM {

    private static DVMConfig config;

    private DVM() {
    }

    public static void init(DVMConfig dvmConfig) {
        config = dvmConfig;
    }

    /** Asks for new patches; without a patch server there are none. */
    public static void tryPullPatch() {
    }

    /** Whether a patch for the page path has been fetched and can run. */
    public static boolean isPathReady(String path) {
        return false;
    }
}

/*
 * Stand-in for the settings of the maker's code decoding library (not served): whether the preview
 * frames skip the barcode feature check.
 */
package com.didi.dqr;

public final class DqrConfig {

    public static boolean skipFeatureCheck = false;

    private DqrConfig() {
    }
}

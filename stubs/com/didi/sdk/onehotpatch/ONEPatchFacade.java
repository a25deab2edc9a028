/*
 * Plain stand-in for the maker's hot-patch loader (not served, not rebuilt): this build ships no
 * patches, so launching finds none to load and leaves the class loader as it is.
 */
package com.didi.sdk.onehotpatch;

import android.content.Context;

public final class ONEPatchFacade {

    private ONEPatchFacade() {
    }

    public static void launch(Context context) {
    }
}

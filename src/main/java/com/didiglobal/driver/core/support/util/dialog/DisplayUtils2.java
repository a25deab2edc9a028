/*
 * Converts density-independent pixels to pixels using the system display density.
 */
package com.didiglobal.driver.core.support.util.dialog;

import android.content.res.Resources;

public final class DisplayUtils2 {

    public static final DisplayUtils2 INSTANCE = new DisplayUtils2();

    private DisplayUtils2() {
    }

    public static final int dipToPx(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dpValue * density + 0.5F);
    }

}

package com.didi.ui;

import android.view.View;

/**
 * Turns an item's arrow to show whether its details are open: pointing down when collapsed, up
 * when expanded.
 */
public final class OrderShowViewPresenterV2 {

    private static final long DURATION = 200L;

    private OrderShowViewPresenterV2() {
    }

    public static void expandIcon(View icon) {
        icon.animate().rotation(180f).setDuration(DURATION).start();
    }

    public static void collapseIcon(View icon) {
        icon.animate().rotation(0f).setDuration(DURATION).start();
    }
}

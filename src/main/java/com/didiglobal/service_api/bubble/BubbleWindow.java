package com.didiglobal.service_api.bubble;

import android.content.Context;

/**
 * Bubble window
 */

public interface BubbleWindow {
    /**
     * show the bubble window
     */
    void show(Context context);

    /**
     * dismiss the bubble window
     */
    void dismiss();

    /**
     * release resources
     */
    void release();
}

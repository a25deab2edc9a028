/*
 * A ProgressBar under its own name for layouts to inflate; it adds no behaviour.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The update dialog's download progress.
 */
public class RoundProgressBar extends ProgressBar {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

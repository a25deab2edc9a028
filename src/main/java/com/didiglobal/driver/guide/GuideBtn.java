package com.didiglobal.driver.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the buttons shown in guide panels.
 */
public class GuideBtn extends LinearLayout {

    public GuideBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

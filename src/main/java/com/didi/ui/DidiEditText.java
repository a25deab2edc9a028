/*
 * Edit text subclass whose three constructors each call the superclass constructor and then one
 * shared setup that makes the field focusable by both keyboard and touch.
 */
package com.didi.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.didiglobal.ui.text.GlobalEditText;

@Deprecated
public class DidiEditText extends GlobalEditText {

    public DidiEditText(Context context) {
        super(context);
        updateTypeface();
    }

    public DidiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTypeface();
    }

    public DidiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTypeface();
    }

    /**
     * Despite its name, this sets focusability only and changes no typeface.
     */
    private void updateTypeface() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}

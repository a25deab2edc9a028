/*
 * Text view subclass whose three constructors all pass their arguments to the superclass
 * constructor and then call one shared private hook.
 */
package com.didi.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.didiglobal.ui.text.GlobalTextView;

@Deprecated
public class DidiTextView extends GlobalTextView {

    public DidiTextView(Context context) {
        super(context);
        updateTypeface();
    }

    public DidiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTypeface();
    }

    public DidiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTypeface();
    }

    private void updateTypeface() {
    }
}

/*
 * Button subclass whose three constructors each pass their arguments to the superclass constructor
 * and then run the same setup, so the view is centred however it is inflated or created.
 */
package com.didi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.didiglobal.ui.text.GlobalBaseButton;

@Deprecated
public class DidiButton extends GlobalBaseButton {

    public DidiButton(Context context) {
        super(context);
        updateTypeface();
    }

    public DidiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTypeface();
    }

    public DidiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTypeface();
    }

    /**
     * Despite its name, this only sets centred gravity and changes no typeface.
     */
    private void updateTypeface() {
        setGravity(Gravity.CENTER);
    }

    /**
     * Accessibility services get this subclass's name rather than the parent's.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return DidiButton.class.getName();
    }
}

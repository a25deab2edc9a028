/*
 * Plain stand-in for the sign-in SDK's title bar (com.didi.unifylogin.utils.customview), the
 * maker's sign-in library, not rebuilt: the bar over a sign-in page, a plain horizontal layout.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbsLoginTitleBar extends LinearLayout {
    public AbsLoginTitleBar(Context context) {
        super(context);
    }

    public AbsLoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

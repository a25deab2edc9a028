/*
 * Stand-in for the sign-in SDK's "next" button (com.didi.unifylogin.utils.customview.LoginNextButton),
 * the maker's sign-in library, which is not rebuilt: a plain button.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginNextButton extends Button {
    public LoginNextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A title-bar right view that inflates a layout holding one TextView and lets callers set its
 * text, colour, size and a leading icon.
 */
package com.didichuxing.driver.sdk.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * TitlebarView
 */
public class DefaultTitleRightView extends FrameLayout {

    private TextView rightButton;

    public DefaultTitleRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultTitleRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleRightView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_default_right, this);
        rightButton = findViewById(R.id.titlebar_right_btn);
    }

    public void setText(String text) {
        rightButton.setText(text);
    }

    public void setTextColor(Integer textColor) {
        // Null leaves the current colour unchanged.
        if (textColor != null) {
            rightButton.setTextColor(textColor);
        }
    }

    /** An icon before the text (a drawable resource). */
    public void setIcon(int iconRes) {
        // The icon goes in the left slot. Zero for the other slots means no drawable there, which
        // clears any drawable set in them before.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setTextSize(Integer textSize) {

        if (textSize != null) {
            // The size is taken in scaled pixels, so it follows the user's font scale; null leaves
            // it unchanged.
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
}

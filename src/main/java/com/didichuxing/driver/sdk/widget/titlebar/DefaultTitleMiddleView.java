/*
 * A title-bar middle view that inflates its layout into itself and exposes the title TextView's
 * text and colour.
 */
package com.didichuxing.driver.sdk.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * Title bar
 */
public class DefaultTitleMiddleView extends FrameLayout {

    private TextView titleView;

    public DefaultTitleMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultTitleMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleMiddleView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        //Set the Layout for this titlebar
        inflate(context, R.layout.driver_sdk_titlebar_default_middle, this);
        titleView = findViewById(R.id.title_bar_name);
    }

    public String getText() {
        CharSequence cs = titleView.getText();
        // A null text is returned as an empty string, so callers never get null.
        return cs == null ? "" : cs.toString();
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextColor(Integer textColor) {
        // A null colour leaves the current colour unchanged; otherwise the Integer is used as a
        // colour int.
        if (textColor != null) {
            titleView.setTextColor(textColor);
        }
    }
}

/*
 * A web-page title-bar right view that only inflates its layout into itself; each constructor
 * calls initView, so the content is ready once construction ends.
 */
package com.didichuxing.driver.sdk.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didiglobal.driver.au.R;

public class WebTitleRightView extends FrameLayout {

    public WebTitleRightView(Context context) {
        super(context);
        initView(context);
    }

    public WebTitleRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebTitleRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_webactivity_right, this);
    }
}

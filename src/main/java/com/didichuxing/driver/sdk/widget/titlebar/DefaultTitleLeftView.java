/*
 * A title-bar left view that holds a single inflated ImageView whose background setStyle switches
 * between two drawables.
 */
package com.didichuxing.driver.sdk.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didiglobal.driver.au.R;

public class DefaultTitleLeftView extends FrameLayout implements TitleBarStyle {
    private ImageView icon;

    public DefaultTitleLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultTitleLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleLeftView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false and the view is added by hand, so the layout's root itself must be
        // an ImageView for the cast to hold.
        icon = (ImageView) inflater.inflate(R.layout.driver_sdk_titlebar_default_left, this, false);
        addView(icon);
    }


    @Override
    public void setStyle(int style) {
        // Style 1 picks the bill back icon and 0 the black left icon; other values leave the
        // background as it is.
        switch (style) {
            case 1:
                icon.setBackgroundResource(R.drawable.driver_sdk_icon_title_back_bill_normal);
                break;
            case 0:
                icon.setBackgroundResource(R.drawable.driver_sdk_icon_title_left_black);
                break;
        }
    }
}

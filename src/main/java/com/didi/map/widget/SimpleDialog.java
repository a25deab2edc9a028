package com.didi.map.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.didi.map.common.utils.DisplayUtils2;
import com.didiglobal.driver.au.R;

public class SimpleDialog extends Dialog {
    private final int gravity;

    public SimpleDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public SimpleDialog(Context context, int gravity) {
        super(context, R.style.DriverMap_SimpleDialog);
        this.gravity = gravity;
    }

    @Override
    public void show() {
        // Size and gravity are set after super.show() and again on every show: full screen width,
        // with wrapped height. Only bottom gravity gets the bottom animation style.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DisplayUtils2.getScreenWidth(getContext());
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = gravity;
            if (gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(R.style.DriverMap_DialogAnimBottom);
            }
            window.setAttributes(attributes);
        }
    }
}

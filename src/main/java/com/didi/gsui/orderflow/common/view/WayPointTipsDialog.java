package com.didi.gsui.orderflow.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.didiglobal.driver.au.R;

/**
 * Tells the driver, on arriving with stops still ahead, that each stop is confirmed on the slide
 * bar; its button closes it.
 */
public class WayPointTipsDialog extends Dialog {

    public WayPointTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.way_point_tips_dialog);
        findViewById(R.id.way_point_tips_button).setOnClickListener(v -> dismiss());
    }
}

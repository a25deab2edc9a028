package com.didiglobal.driver.guide.tips;

import android.content.Context;
import android.view.View;

import com.didiglobal.ui.tips.TipsPopupWindow;

/**
 * Shows a home page guide text in a tip bubble above the view that it explains. One bubble at a
 * time: a new text replaces the one showing; a tap on the bubble closes it.
 */
public class GuideInfoWindow {

    private static final GuideInfoWindow INSTANCE = new GuideInfoWindow();

    private TipsPopupWindow window;

    public static GuideInfoWindow getInstance() {
        return INSTANCE;
    }

    public void showInfoWindow(Context context, View anchor, String text) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = new TipsPopupWindow(context);
        window.setText(text);
        window.setOnTipClickListener(null);
        window.showAboveStart(anchor, 0, 0);
    }
}

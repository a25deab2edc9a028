package com.didiglobal.driver.guide.tips;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.didiglobal.ui.tips.TipsPopupWindow;

/**
 * Shows a card's help tip in a bubble above its help button. Unforced, a tip shows once: the
 * button's id is kept once shown, and later unforced calls for it do nothing; forced (the help
 * button's tap), it shows again. The close action runs when the bubble goes away.
 */
public class GuideTipsManager {

    private static final GuideTipsManager INSTANCE = new GuideTipsManager();
    private static final String PREFS = "guide_tips_shown";

    private TipsPopupWindow window;

    public static GuideTipsManager getInstance() {
        return INSTANCE;
    }

    public void showTips(Context context, View anchor, String text, boolean force, Runnable onClosed) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(anchor.getId());
        if (!force && prefs.getBoolean(key, false)) {
            return;
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        prefs.edit().putBoolean(key, true).apply();
        TipsPopupWindow tips = new TipsPopupWindow(context);
        tips.setText(text);
        tips.setOnTipClickListener(null);
        tips.setOnDismissListener(() -> {
            if (onClosed != null) {
                onClosed.run();
            }
        });
        window = tips;
        tips.showAboveEnd(anchor, 0, 0);
    }
}

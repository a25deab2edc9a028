package com.didi.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * Tips that come up a moment after a gesture starts, when it has not been finished by then: the
 * slide tip over the bottom bar's slider, the passenger and delivery confirm lists' tips. A new
 * request replaces the one still waiting; a shown tip closes by itself.
 */
public final class DelayedTipManager {
    static final long DELAY_MILLIS = 1500;
    static final long SHOW_MILLIS = 3000;

    private static final DelayedTipManager INSTANCE = new DelayedTipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;
    private PopupWindow shown;
    private final Runnable closer = this::dismiss;

    public static DelayedTipManager getInstance() {
        return INSTANCE;
    }

    /** Shows the slide tip over the slider unless it is gone or has been slid by then. */
    public void showSlideGestureTip(Context context, View anchor) {
        showTip(context, anchor, R.string.orderflow_slide_gesture_tip);
    }

    /** The passenger list's tip: confirm each passenger who is aboard. */
    public void showPassengerConfirmTip(Context context, View anchor) {
        showTip(context, anchor, R.string.gsui_passenger_confirm_tip);
    }

    /** The delivery list's tip: open a package to check its code. */
    public void showDeliveryConfirmTip(Context context, View anchor) {
        showTip(context, anchor, R.string.gsui_delivery_confirm_tip);
    }

    /** The trip detail's tip over the stop-matching button, with the server's guide text. */
    public void showStopMatchTip(Context context, View anchor, String text) {
        showTip(context, anchor, text);
    }

    private void showTip(Context context, View anchor, int textRes) {
        showTip(context, anchor, context.getString(textRes));
    }

    private void showTip(Context context, View anchor, CharSequence tip) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = () -> {
            pending = null;
            if (anchor == null || !anchor.isAttachedToWindow() || !anchor.isEnabled()) {
                return;
            }
            dismiss();
            TextView text = new TextView(context);
            text.setText(tip);
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(0xCC000000);
            text.setPadding(24, 16, 24, 16);
            shown = new PopupWindow(text, -2, -2);
            shown.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
            handler.postDelayed(closer, SHOW_MILLIS);
        };
        handler.postDelayed(pending, DELAY_MILLIS);
    }

    /** Drops a tip that waits to be shown and closes the one showing. */
    public void reset() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        dismiss();
    }

    private void dismiss() {
        handler.removeCallbacks(closer);
        if (shown != null) {
            shown.dismiss();
            shown = null;
        }
    }
}

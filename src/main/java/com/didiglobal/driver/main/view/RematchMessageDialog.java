/*
 * Wraps an OrderRematchMessageView in a full-width dialog pinned to the bottom of the window,
 * filled from the type, title and content given to the constructor. showSafely shows it
 * non-cancelable, and both setup and showing are skipped while the owning activity is finishing or
 * destroyed.
 */
package com.didiglobal.driver.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didi.gsui.orderflow.rematchorder.OrderRematchMessageView;
import com.didiglobal.driver.au.R;

public class RematchMessageDialog extends Dialog {

    public RematchMessageDialog(Context context, int type, String title, String content) {
        super(context, R.style.CautionDialog);
        setupView(type, title, content);
    }

    private void setupView(int type, String title, String content) {
        // Skipping here leaves no content view; the matching check in showSafely keeps such a
        // dialog from being shown.
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }
        OrderRematchMessageView messageView = new OrderRematchMessageView(getContext());
        // Height wraps the message, so with bottom gravity the message rests at the foot of the
        // full-screen window.
        messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView.showMessage(type, title, content);
        setContentView(messageView);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public void showSafely() {
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }
        try {
            // Back presses and outside taps do not close it, and an exception from show is only
            // printed.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于判断某个Activity是否已经销毁不可用.
     */
    private static boolean isActivityUnusable(Activity activity) {
        // Before API 17 there is no isDestroyed, so only finishing is checked.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}

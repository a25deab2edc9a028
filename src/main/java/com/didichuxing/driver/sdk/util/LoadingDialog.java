package com.didichuxing.driver.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog LoadingManager shows: a spinner, with a message under it when one is given.
 * A tag names the dialog so that only its owner closes it.
 */
public final class LoadingDialog {

    private final Dialog dialog;
    private final TextView message;
    private final String tag;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String tag) {
        this.tag = tag;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // The spinner draws the app's own ring: the platform's default spinner is an animation
        // list that the JVM host's framework resources cannot build.
        ProgressBar progress = new ProgressBar(context, null, 0);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(context.getDrawable(com.didiglobal.driver.au.R.drawable.loading_dialog_progress));
        content.addView(progress, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        content.addView(message);
        dialog.setContentView(content);
    }

    public String getTag() {
        return tag;
    }

    public void show(boolean cancelable) {
        show(cancelable, null);
    }

    public void show(boolean cancelable, String text) {
        message.setText(text);
        message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Manages one loading dialog for the whole process. getInstance lazily creates the single manager.
 * Each show call first dismisses the current dialog, shows a dialog and can schedule an
 * auto-dismiss on the handler. dismiss and dismissByTag clear the dialog field and cancel the
 * pending timeout, so an old timer cannot close a later dialog.
 */
package com.didichuxing.driver.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class LoadingManager {

    private LoadingDialog dialog;
    private static LoadingManager instance;

    /**
     * Bound to the looper of the thread that first calls getInstance; timeouts run on that thread.
     */
    protected final Handler handler = new Handler(Looper.myLooper());

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private LoadingManager() {
    }

    public synchronized static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void showWithResId(Context context, boolean cancelable, int resId) {
        String message;
        if (resId > 0) {
            message = context.getResources().getString(resId);
        } else {
            message = "";
        }
        // The timeout flag is false here, so the 25 seconds passed has no effect.
        showWithTimeout(context, cancelable, message, false, 25);
    }

    public void showWithMessage(Context context, boolean cancelable, String message) {
        showWithTimeout(context, cancelable, message, false, 25);
    }

    public void showWithTimeout(Context context, boolean cancelable, String message, boolean timeoutDismiss, int timeoutSeconds) {
        // After dismiss the field is null, so each call builds a new dialog from the given
        // context.
        dismiss();
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.show(cancelable, message);
        } else {
            dialog.show(cancelable);
        }
        if (timeoutDismiss) {
            // Example: timeoutSeconds 25 posts the dismiss task 25 000 ms later.
            handler.postDelayed(dismissTask, 1000 * timeoutSeconds);
        }
    }

    public void showWithTag(Context context, boolean cancelable, String message, boolean isTimeoutDismiss, int timeoutSeconds, String tag) {
        dismiss();
        // The dialog carries the tag so that dismissByTag can close this one alone.
        dialog = new LoadingDialog(context, tag);
        if (!TextUtils.isEmpty(message)) {
            dialog.show(cancelable, message);
        } else {
            dialog.show(cancelable);
        }
        if (isTimeoutDismiss) {
            handler.postDelayed(dismissTask, 1000 * timeoutSeconds);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        handler.removeCallbacks(dismissTask);
    }

    /**
     * @return 1-当前没有dialog，2-tag相同正常关闭dialog，3-tag不相同不用关闭dialog
     */
    public int dismissByTag(String tag) {
        if (dialog == null) {
            return 1;
        }
        // A null or different tag returns 3 and leaves the dialog and its pending timeout in
        // place.
        if (tag != null && tag.equals(dialog.getTag())) {
            dialog.dismiss();
            dialog = null;
            handler.removeCallbacks(dismissTask);
            return 2;
        } else {
            return 3;
        }
    }

}

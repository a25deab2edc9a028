package com.didi.safetoolkit.util;

import android.content.Context;

import com.didichuxing.driver.sdk.util.LoadingManager;

/** The toolkit's loading dialog: one at a time, shown over the given screen with a message. */
public final class SfLoadingUtils {

    private SfLoadingUtils() {
    }

    public static void showLoading(Context context, String message, boolean cancelable) {
        if (context != null) {
            LoadingManager.getInstance().showWithMessage(context, cancelable, message);
        }
    }

    public static void dismissLoading() {
        LoadingManager.getInstance().dismiss();
    }
}

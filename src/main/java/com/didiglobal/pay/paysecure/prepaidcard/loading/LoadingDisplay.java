/*
 * Shows a loading indicator for an activity, optionally anchored to a parent view and with a
 * message. DefaultImpls lets callers leave out the parent and message by passing a bit mask that
 * puts in null and an empty string instead.
 */
package com.didiglobal.pay.paysecure.prepaidcard.loading;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface LoadingDisplay {

    void showLoading(FragmentActivity activity, View parent, String message);

    public final class DefaultImpls {
        // bits 2 and 4 of the mask replace parent and message with their defaults
        public static void showLoading(LoadingDisplay loadingDisplay, FragmentActivity activity, View parent, String message, int i, Object obj) {
            // A non-null last argument is rejected before any defaults are applied.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoading");
            }
            if ((i & 2) != 0) {
                parent = null;
            }
            if ((i & 4) != 0) {
                message = "";
            }
            // Example: mask 6 sends (activity, null, ""), while mask 0 passes the given values
            // through unchanged.
            loadingDisplay.showLoading(activity, parent, message);
        }
    }


}

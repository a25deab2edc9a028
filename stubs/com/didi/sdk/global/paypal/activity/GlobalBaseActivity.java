/*
 * Stand-in for the base screen of the maker's global payment SDK's PayPal pages (not served): a
 * screen that shows a progress dialog with a message, and hides it.
 */
package com.didi.sdk.global.paypal.activity;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

public class GlobalBaseActivity extends FragmentActivity {

    private ProgressDialog progress;

    public void showProgress(String message) {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        progress.setMessage(message);
        progress.show();
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return progress != null && progress.isShowing();
    }
}

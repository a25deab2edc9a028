/*
 * Stand-in for the base screen of the maker's payment MVP library (not served): a screen that
 * shows and hides a blocking loading dialog.
 */
package com.didi.payment.base.mvp;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog loading;

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public boolean isLoading() {
        return loading != null && loading.isShowing();
    }
}

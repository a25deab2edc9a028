package com.didi.payment.creditcard.global.activity;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.util.LoadingDialog;

/** The credit card pages' base: a loading dialog that the module service shows and hides. */
public class GlobalBaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;

    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(false, message);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

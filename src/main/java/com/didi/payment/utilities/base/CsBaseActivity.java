package com.didi.payment.utilities.base;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.util.LoadingDialog;

/** The utilities (bill payment) pages' base: a loading dialog that the module service shows and hides. */
public class CsBaseActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

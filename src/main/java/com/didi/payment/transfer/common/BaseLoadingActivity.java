package com.didi.payment.transfer.common;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.util.LoadingDialog;

/** The transfer pages' base: a page loading dialog that the module service shows and hides. */
public class BaseLoadingActivity extends FragmentActivity {

    private LoadingDialog pageLoading;

    public void onShowPageLoadding() {
        if (pageLoading == null) {
            pageLoading = new LoadingDialog(this);
        }
        pageLoading.show(false);
    }

    public void onDismissPageLoadding() {
        if (pageLoading != null) {
            pageLoading.dismiss();
        }
    }
}

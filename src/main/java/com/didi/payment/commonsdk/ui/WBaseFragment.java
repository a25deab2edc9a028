/*
 * Gives wallet fragments a view model slot and a loading dialog that is created on first use and
 * follows the view model's loading flag.
 */
package com.didi.payment.commonsdk.ui;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didichuxing.driver.sdk.util.LoadingDialog;

/** The wallet pages' fragment base: subscribeUi shows the view model's loading flag as a loading dialog. */
public abstract class WBaseFragment<VM extends WBaseViewModel> extends Fragment {

    protected VM vm;
    private LoadingDialog loadingDialog;

    public VM getVm() {
        return vm;
    }

    public void setVm(VM vm) {
        this.vm = vm;
    }

    @Nullable
    public View getTitleBarView() {
        return null;
    }

    public void subscribeUi(VM vm) {
        // Observes with the view's lifecycle owner, so subscribeUi must be called once the
        // fragment's view exists, and observation stops when that view is destroyed.
        vm.isLoading().observe(getViewLifecycleOwner(), loading -> {
            // A null flag counts as not loading and hides the dialog.
            if (Boolean.TRUE.equals(loading)) {
                showLoading();
            } else {
                hideLoading();
            }
        });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // requireContext needs the fragment attached. The dialog is then reused for later
            // shows.
            loadingDialog = new LoadingDialog(requireContext());
        }
        loadingDialog.show(true);
    }

    public void hideLoading() {
        // Hiding before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

package com.didi.payment.commonsdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.util.LoadingDialog;

/**
 * The wallet pages' activity base: it lays out onInflateContentLayout() (when not 0), then lets the page set up
 * its status bar, title bar and content in that order; subscribeUi shows the view model's loading
 * flag as a loading dialog.
 */
public abstract class WBaseActivity<VM extends WBaseViewModel> extends FragmentActivity {

    protected VM vm;
    private ViewGroup errViewContainer;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = onInflateContentLayout();
        // 0: the page sets its own content view after super.onCreate.
        if (layout != 0) {
            setContentView(layout);
        }
        initStatusBar();
        initTitleBar();
        initContentView();
    }

    protected int onInflateContentLayout() {
        return 0;
    }

    /** The container that the page's steps (its fragments) take turns in; 0: the page has none. */
    protected int getFragmentContainer() {
        return 0;
    }

    protected void initStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
    }

    protected void initTitleBar() {
    }

    protected void initContentView() {
    }

    @Nullable
    public View getTitleBarView() {
        return null;
    }

    /** Under a translucent status bar, pads the title bar by the status bar's height. */
    protected void decoretaTitlebar(@Nullable View titleBar) {
        if (titleBar == null || (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public VM getVm() {
        return vm;
    }

    public void setVm(VM vm) {
        this.vm = vm;
    }

    public void subscribeUi(VM vm) {
        vm.isLoading().observe(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        });
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(true);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void setErrViewContainer(@Nullable ViewGroup container) {
        errViewContainer = container;
    }

    @Nullable
    public ViewGroup getErrViewContainer() {
        return errViewContainer;
    }
}

/*
 * Stand-in for the base payment method list screen of the maker's global payment SDK (not
 * served): a screen that shows and hides a loading view over its content.
 */
package com.didi.sdk.global.sign.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

public class GlobalBasePayMethodListActivity extends FragmentActivity {

    private ProgressBar loadingView;

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isLoadingViewShowing() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }
}

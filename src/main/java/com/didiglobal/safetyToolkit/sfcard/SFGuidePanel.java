/*
 * Bottom dialog showing a guide with one button; pressing it closes the guide and opens
 * SFCardFragment on the current activity. showCardFragment can also be called on its own: it shows
 * the card, tracks the toolkit button click as "home" and uploads a driver record.
 */
package com.didiglobal.safetyToolkit.sfcard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.safetoolkit.fragment.BaseDialogFragment;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker;

public class SFGuidePanel extends BaseDialogFragment implements View.OnClickListener, MvpView {

    private View bottomButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.safety_toolkit_guide_panel_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void findViews() {
        bottomButton = findViewById(R.id.bottom_button);
    }

    @Override
    protected void initData() {
        setDialogSizePercent(1.0f);
        setDialogGravity(Gravity.BOTTOM);
    }

    @Override
    protected void setListener() {
        bottomButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button) {
            dismissAllowingStateLoss();
            // The guide is dismissed before the card opens; the current activity is cast to
            // FragmentActivity, and a null activity makes showCardFragment return without showing
            // anything or tracking.
            showCardFragment((FragmentActivity) ActivityHelper.getInstance().getCurrentActivity());
        }
    }

    public void showCardFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // A new card is created each time under the tag "SfToolkitDialog"; it loads its own model
        // from BubbleManager2 in parseBundle.
        new SFCardFragment().show(activity.getSupportFragmentManager(), "SfToolkitDialog");
        SafetyToolkitTracker.trackToolkitButtonClick("home");
        SafetyToolkitApi.uploadDriverRecord("", "", 2);
    }
}

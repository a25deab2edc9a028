/*
 * Base for the safety toolkit bubble. Each constructor inflates the subclass layout and calls
 * setupViews, which hides the container and makes it the click target. updateModel shows or hides
 * the container, and when the bubble is shown it hands the button status to updateStatus. A click
 * opens the guide fragment while the stored guide flag is set, and the toolkit dialog otherwise;
 * BubbleManager2 supplies both.
 */
package com.didiglobal.safetyToolkit.bubble;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;
import com.didiglobal.service_api.bubble.BubbleManager2;
import com.didichuxing.driver.sdk.app.ActivityHelper;

public abstract class SFBaseView extends FrameLayout implements View.OnClickListener, SFDataView {

    /**
     * Target of visibility changes and clicks. It is either this view or the parent given to the
     * four-argument constructor.
     */
    protected View container;
    /**
     * Fetched from BubbleManager2 on first use in showDialog and reused on later clicks.
     */
    private DialogFragment dialog;
    public SFBaseView(@NonNull Context context) {
        super(context);
        initView(context, this);
    }


    public SFBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, this);
    }

    public SFBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, this);
    }

    /**
     * With a non-null parent, container is that parent, so setupViews hides it and listens for its
     * clicks. Subclasses then look up their child views inside it.
     */
    public SFBaseView(@NonNull Context context, ViewGroup parent, String nothing) {
        super(context);
        // Inflate into the given parent, or into this view when none is given
        ViewGroup container = parent == null ? this : parent;
        initView(context, container);

    }

    /**
     * Called from the constructors, so getLayoutRes and setupViews run before any subclass
     * constructor body. Both branches inflate the layout and attach it to parent.
     */
    private void initView(Context context, ViewGroup parent) {
        container = parent;
        int layoutId = getLayoutRes();
        if (layoutId == R.layout.component_safty_tool_kit_right || layoutId == R.layout.component_safty_tool_kit_left) {
            inflateLayout(context, layoutId, parent);
        } else {
            inflate(context, layoutId, parent);
        }
        setupViews();
    }

    private void inflateLayout(Context context, int layoutResource, ViewGroup parent) {
        inflate(context, layoutResource, parent);
    }


    protected abstract String getTrackName();


    protected abstract int getLayoutRes();

    protected void setupViews() {
        container.setVisibility(GONE);
        container.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (SafetyToolkitPrefs.getPreferences().shouldShowGuide()) {
            showGuideDialog(ActivityHelper.getInstance().getCurrentActivity());
        } else {
            showDialog(ActivityHelper.getInstance().getCurrentActivity());
        }
    }

    private void showGuideDialog(Activity activity) {
        // Outside a FragmentActivity nothing is shown and the guide flag stays set, so the guide
        // is tried again on the next click.
        if (activity instanceof FragmentActivity) {
            DialogFragment backgroundDialog = BubbleManager2.getInstance().getBackgroundFragment();
            if (backgroundDialog != null) {
                backgroundDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "SfToolkitGuideDialog");
            }
            // Cleared even when no background fragment was available.
            SafetyToolkitPrefs.getPreferences().disableGuide();
        }
    }


    private void showDialog(Activity activity) {
        if (activity instanceof FragmentActivity) {
            if (dialog == null) {
                dialog = BubbleManager2.getInstance().getDialogFragment();
            }
            if (dialog != null) {
                // A dialog already on screen turns the click into a no-op that also skips the
                // tracking and upload below.
                if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    return;
                }
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "SfToolkitDialog");
            }
            SafetyToolkitTracker.trackToolkitButtonClick(getTrackName());
            SafetyToolkitApi.uploadDriverRecord("", "", 2);
        }
    }

    @Override
    public void updateModel(DBubbleButtonWrapper model) {
        if (model == null) {
            return;
        }
        // Status is applied only while the bubble is displayed, but visibility is updated for
        // every non-null model.
        if (model.isBubbleDisplay()) {
            updateStatus(model.getButtonStatus());
        }
        setContainerVisible(model.isBubbleDisplay());
    }

    protected void setContainerVisible(boolean display) {
        container.setVisibility(display ? View.VISIBLE : View.GONE);
    }


    protected abstract void updateStatus(int status);


}

/*
 * Left-side bubble label. It maps a numeric status to a title, a text color and an icon, and
 * registers night styling with DarkModeManager. It also hides the plain guide title once the user
 * has clicked it. updateStatus is reached through SFBaseView.updateModel, while onClick first runs
 * the base dialog flow and then records in the preferences that the guide title stays hidden.
 * Subclasses supply the track name and isDarkMode.
 */
package com.didiglobal.safetyToolkit.bubble;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker;
import com.didiglobal.safetyToolkit.SafetyToolkitConfig;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Arrays;

public abstract class SFLabelViewLeft extends SFBaseView {

    @Override
    protected int getLayoutRes() {
        return R.layout.component_safty_tool_kit_left;
    }

    /**
     * No initializer: setupViews assigns these from the superclass constructor, and an initializer
     * would reset them to null afterwards.
     */
    protected TextView titleView;
    private ImageView statusImage;

    public SFLabelViewLeft(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        titleView = container.findViewById(R.id.title);
        statusImage = container.findViewById(R.id.status_img);
    }

    @Override
    protected void updateStatus(int status) {
        // findViewById yields null when the inflated layout lacks either id, and then nothing is
        // updated.
        if (titleView == null || statusImage == null) {
            return;
        }
        String title;
        int statusImageResId = R.drawable.safety_toolkit_icon_left_normal;
        int statusImageNightResId = R.drawable.safety_toolkit_icon_left_normal_night;
        // Default text color; only statuses 3 and 4 replace it.
        String color = "#333333";

        switch (status) {
            // Status 1 shows the waiting-to-share text when that feature is enabled. Otherwise it
            // shows the same guide title as the default case, which makes it subject to the hiding
            // rule below.
            case 1:
                title = SafetyToolkitConfig.isWaitShareEnabled()
                        ? getContext().getString(R.string.sf_kit_status_wait_share_txt)
                        : getContext().getString(R.string.guide_safety_toolkit_title);
                statusImageResId = R.drawable.safety_toolkit_icon_left_normal;
                statusImageNightResId = R.drawable.safety_toolkit_icon_left_normal_night;
                break;
            case 2:
                title = getContext().getString(R.string.sf_kit_status_sharing_txt);
                statusImageResId = R.drawable.safety_toolkit_icon_left_sharing;
                statusImageNightResId = R.drawable.safety_toolkit_icon_left_sharing_night;
                break;
            case 3:
            case 4:
                title = getContext().getString(R.string.sf_kit_status_dash_cam_offline_txt);
                statusImageResId = R.drawable.safety_toolkit_icon_left_dashcam_error;
                statusImageNightResId = R.drawable.safety_toolkit_icon_left_dashcam_error_night;
                color = "#FD4949";
                break;
            case 5:
                // Titles for 5 and 6 come from config and preferences rather than string
                // resources, so they match the guide title only if those stores return the same
                // text.
                title = SafetyToolkitConfig.getDashCamInstallTitle();
                statusImageResId = R.drawable.safety_toolkit_icon_left_dashcam_install;
                statusImageNightResId = R.drawable.safety_toolkit_icon_left_dashcam_install_night;
                break;
            case 6:
                title = SafetyToolkitPrefs.getPreferences().getMonitorTitle();
                statusImageResId = R.drawable.safety_toolkit_home_left_icon_monitoring;
                statusImageNightResId = R.drawable.safety_toolkit_home_left_icon_monitoring_night;
                break;
            default:
                title = getContext().getString(R.string.guide_safety_toolkit_title);
                statusImageResId = R.drawable.safety_toolkit_icon_left_normal;
                statusImageNightResId = R.drawable.safety_toolkit_icon_left_normal_night;
        }
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor(color));
        titleView.setBackgroundResource(R.drawable.safety_toolkit_left_txt_bg);
        // Only the left padding is forced, to 32dp; the other sides keep the padding the layout
        // gives.
        titleView.setPadding(ScreenUtils.dpToPx(32.0F), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
        statusImage.setImageResource(statusImageResId);
        // When isDarkMode returns false, the night background, white text and night icon are
        // registered through DarkModeManager.applyTheme for both views.
        if (!isDarkMode()) {
            DarkModeManager.ViewAction bgStyle = new PaddedBackground(titleView, getContext().getDrawable(R.drawable.safety_tookit_left_txt_bg_dark));
            DarkModeManager.ViewAction textColor = new TextColor(titleView, Color.parseColor("#FFFFFF"));
            DarkModeManager.instance.applyTheme(titleView, DarkModeManager.combine(Arrays.asList(bgStyle, textColor)));
            DarkModeManager.instance.applyTheme(statusImage, new ImageDrawable(statusImage, getContext().getDrawable(statusImageNightResId)));
        }

        // Example: after a click has set the hidden flag, status 0, or status 1 with wait-share
        // disabled, yields the guide title and the label disappears. Any other title stays visible
        // and its status is tracked.
        if (SafetyToolkitPrefs.getPreferences().isNormalStatusTitleHidden() && getContext().getString(R.string.guide_safety_toolkit_title).equals(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            SafetyToolkitTracker.trackBubbleView(status);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compares the displayed text, so only a click while the guide title is showing persists
        // the hidden flag for later updateStatus calls.
        if (getContext().getString(R.string.guide_safety_toolkit_title).equals(titleView.getText().toString())) {
            titleView.setVisibility(GONE);
            SafetyToolkitPrefs.getPreferences().hideNormalStatusTitle();
        }
    }

    public abstract boolean isDarkMode();
}

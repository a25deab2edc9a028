/*
 * Second guide step, highlighting the profile entrance button. Its bubble uses the shared content,
 * but when the app key is "brazil" it replaces the body text with a string formatted around the
 * brand name. Show and click events are tracked under "tools".
 */
package com.didiglobal.driver.home.component.guide.steps;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.guide.GuideContent;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.guide.GuideStep;
import com.didiglobal.driver.guide.GuideBuilder;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.lambo.ReporterFactory;

import java.util.HashMap;

public class ToolsGuideStep implements GuideStep {

    @Override
    public GuideBuilder getHighlightOptions() {
        // 20dp of highlight padding in pixels, the same as the income step.
        int padding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 20f);
        // Blank-area taps are logged as "blanknext" under this step's name.
        return GuideController.defaultBuilder()
                .setTargetViewId(R.id.profile_entrance_button)
                .setCornerRadius(0)
                .setPadding(padding)
                .setCancelable(false)
                .setDimBackground(true)
                .setBlankClickable(true)
                .setOnBlankClick(() -> this.reportNextClick());
    }

    private void reportNextClick() {
        HomeOmegaUtil.trackGuideClick("blanknext", getTrackingName());
    }

    @Override
    public GuideContent getContent() {
        return new GuideStepContent() {
            @Override
            public String getTrackingName() {
                return ToolsGuideStep.this.getTrackingName();
            }

            @Override
            public View createView(LayoutInflater inflater) {
                // The shared view is built first so that the text set there can be overwritten
                // below.
                View contentView = super.createView(inflater);
                // The constant-first equals keeps a null app key from throwing; any other key
                // keeps the default text.
                if ("brazil".equals(AppInfo2.getInstance().getAppKey()) && contentView != null) {
                    try {
                        TextView textView = contentView.findViewById(R.id.newbie_guide_content_tv);
                        Resources resources = contentView.getResources();
                        if (resources != null) {
                            // The brand name string is passed as the format argument of the body
                            // string.
                            textView.setText(resources.getString(R.string.GDriver_homepage_epJD_uEIl, resources.getString(R.string.Global_Driver_Brand_Name)));
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing text view, is reported and swallowed. The
                        // base class's default text then stays.
                        HashMap<String, Object> parameters = new HashMap<>();
                        parameters.put("exception_simple_trace", e.toString());
                        ReporterFactory.createDefault().report("2023首页改版", "文案替换占位符异常", parameters);
                    }
                }
                return contentView;
            }

            @Override
            public int getMarginY() {
                // Returned in pixels after converting 64dp, whereas the width is given as a plain
                // dp count.
                return DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 64f);
            }

            @Override
            public int getWidthDp() {
                return 132;
            }

            @Override
            public int getMarginX() {
                return 0;
            }

            @Override
            public int getLayoutRes() {
                return R.layout.component_guide_profile_entrance_btn;
            }

            @Override
            public int getContentStringRes() {
                return R.string.GDriver_homepage_SsKl_csGe;
            }
        };
    }

    @Override
    public void onShow() {
        HomeOmegaUtil.trackGuideShow(getTrackingName());
    }

    @Override
    public void onDismiss() {
    }

    public String getTrackingName() {
        return "tools";
    }
}

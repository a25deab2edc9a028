/*
 * Guide step for the trip picker at settingRoot, shown alone in GuidePresenter's second session.
 * Its highlight uses 18dp padding plus a small offset that depends on text direction. Its bubble
 * is 264dp wide with a -60dp vertical margin, and events are tracked under "trip_picker".
 */
package com.didiglobal.driver.home.component.guide.steps;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.guide.GuideContent;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.guide.GuideStep;
import com.didiglobal.driver.guide.GuideBuilder;
import com.didiglobal.driver.home.HomeOmegaUtil;

public class TripPickerGuideStep implements GuideStep {

    @Override
    public GuideBuilder getHighlightOptions() {
        int padding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 18f);
        GuideBuilder builder = GuideController.defaultBuilder()
                .setTargetViewId(R.id.settingRoot)
                .setCornerRadius(0)
                .setPadding(padding)
                .setCancelable(false)
                .setDimBackground(true)
                .setBlankClickable(true)
                .setOnBlankClick(() -> this.reportNextClick());
        // RTL shifts the highlight +5dp on x and -5dp on y; LTR uses 3dp with both signs flipped.
        // On a screen of density 2 that is about (10, -10) pixels for RTL and (-6, 6) for LTR.
        if (ResourceUtils.isRtl()) {
            int strokePadding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 5f);
            builder.setOffsetX(strokePadding);
            builder.setOffsetY(-strokePadding);
        } else {
            int strokePadding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 3f);
            builder.setOffsetX(-strokePadding);
            builder.setOffsetY(strokePadding);
        }
        return builder;
    }

    private void reportNextClick() {
        HomeOmegaUtil.trackGuideClick("blanknext", getTrackingName());
    }

    @Override
    public GuideContent getContent() {
        return new GuideStepContent() {
            @Override
            public int getMarginY() {
                // A negative margin, opposite in sign to the +64dp margin of the tools step.
                return DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), -60f);
            }

            @Override
            public int getWidthDp() {
                return 264;
            }

            @Override
            public int getMarginX() {
                return 0;
            }

            @Override
            public String getTrackingName() {
                return TripPickerGuideStep.this.getTrackingName();
            }

            @Override
            public int getLayoutRes() {
                return R.layout.component_guide_trip_picker_btn;
            }

            @Override
            public int getContentStringRes() {
                return R.string.GDriver_homepage_YPJm_lnHF;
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
        return "trip_picker";
    }
}

/*
 * First guide step, highlighting the daily income container over a dimmed backdrop with a
 * 144dp-wide bubble. Show events and blank-area taps are tracked under "income_card", and
 * dismissal does nothing.
 */
package com.didiglobal.driver.home.component.guide.steps;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.guide.GuideContent;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.guide.GuideStep;
import com.didiglobal.driver.guide.GuideBuilder;
import com.didiglobal.driver.home.HomeOmegaUtil;

public class IncomeGuideStep implements GuideStep {

    @Override
    public GuideBuilder getHighlightOptions() {
        // 20dp of highlight padding, converted to pixels through the application context.
        int padding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 20f);
        // Blank-area taps only log a "blanknext" click from this class; the step is marked
        // non-cancelable.
        return GuideController.defaultBuilder()
                .setTargetViewId(R.id.ll_daily_income_container)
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
        // The anonymous content reuses the outer step's tracking name, so skip and next clicks log
        // under the same name as show events.
        return new GuideStepContent() {
            @Override
            public String getTrackingName() {
                return IncomeGuideStep.this.getTrackingName();
            }

            @Override
            public int getWidthDp() {
                return 144;
            }

            @Override
            public int getMarginX() {
                return 0;
            }

            @Override
            public int getMarginY() {
                return 0;
            }

            @Override
            public int getLayoutRes() {
                return R.layout.component_guide_daily_income;
            }

            @Override
            public int getContentStringRes() {
                return R.string.GDriver_homepage_CZYM_VZLs;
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
        return "income_card";
    }
}

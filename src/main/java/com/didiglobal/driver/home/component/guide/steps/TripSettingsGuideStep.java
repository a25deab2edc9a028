/*
 * Last step of GuidePresenter's first session, highlighting the rl_assistant view. Showing it
 * posts CardState so the presenter records the guide as seen. Its next button is relabelled when
 * no trip picker session will follow. The highlight offsets use the opposite signs to
 * TripPickerGuideStep, and events are tracked under "trip_settings".
 */
package com.didiglobal.driver.home.component.guide.steps;

import android.view.LayoutInflater;
import android.view.View;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.guide.GuideConBtn;
import com.didiglobal.driver.guide.GuideContent;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.guide.GuideStep;
import com.didiglobal.driver.guide.GuideBuilder;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.component.guide.GuidePresenter;
import com.didiglobal.driver.home.state.CardState;

import org.greenrobot.eventbus.EventBus;

public class TripSettingsGuideStep implements GuideStep {

    @Override
    public GuideBuilder getHighlightOptions() {
        int padding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 18f);
        GuideBuilder builder = GuideController.defaultBuilder()
                .setTargetViewId(R.id.rl_assistant)
                .setCornerRadius(0)
                .setPadding(padding)
                .setCancelable(false)
                .setDimBackground(true)
                .setBlankClickable(true)
                .setOnBlankClick(() -> this.reportNextClick());
        // RTL uses x -4dp and y +4dp; LTR uses x +3dp and y -3dp. At density 2 that gives about
        // (-8, 8) and (6, -6) pixels.
        if (ResourceUtils.isRtl()) {
            int strokePadding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 4f);
            builder.setOffsetX(-strokePadding);
            builder.setOffsetY(strokePadding);
        } else {
            int strokePadding = DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), 3f);
            builder.setOffsetX(strokePadding);
            builder.setOffsetY(-strokePadding);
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
            public View createView(LayoutInflater inflater) {
                View contentView = super.createView(inflater);
                // The base returns null when the inflated layout is null; that null is passed back
                // unchanged.
                if (contentView == null) {
                    return contentView;
                }
                // The flag is read when the view is built. GuidePresenter starts the trip picker
                // session only if the same flag is set when this session is dismissed, so when the
                // flag is false this button ends the guide.
                if (!GuidePresenter.isTripCenterEntranceShown()) {
                    GuideConBtn nextBtn = contentView.findViewById(R.id.newbie_guide_next_btn);
                    if (nextBtn != null) {
                        nextBtn.setText(R.string.GDriver_homepage_WZvx_UaPH);
                    }
                }
                return contentView;
            }

            @Override
            public String getTrackingName() {
                return TripSettingsGuideStep.this.getTrackingName();
            }

            @Override
            public int getMarginY() {
                return DensityUtils.dip2px(DriverApplication.getInstance().getApplication(), -60f);
            }

            @Override
            public int getWidthDp() {
                return 260;
            }

            @Override
            public int getMarginX() {
                return 0;
            }

            @Override
            public int getLayoutRes() {
                return R.layout.component_guide_go_online_assist_btn;
            }

            @Override
            public int getContentStringRes() {
                return R.string.GDriver_homepage_ZQpU_OHEq;
            }
        };
    }

    @Override
    public void onShow() {
        // A @Subscribe method with no thread mode runs on the posting thread. GuidePresenter
        // therefore handles CardState before tracking and sets goOnlineAssistShown, after which
        // MenuState2 events can no longer enable the trip picker step.
        EventBus.getDefault().post(new CardState());
        HomeOmegaUtil.trackGuideShow(getTrackingName());
    }

    @Override
    public void onDismiss() {
    }

    public String getTrackingName() {
        return "trip_settings";
    }
}

/*
 * Adapts the light-navigation callbacks to a NavCommonTopView taken from its layout, forwarding
 * most calls unchanged. Only the start-navigation button and the mapping from trip steps and route
 * modes to top-view states are handled here.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.common.map.util.DLog;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;
import com.didi.map.sdk.sharetrack.external.view.NavCommonTopView;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;

/**
 * 轻导航Card布局承载类
 */
public class LightNavCardViewV4 extends SimpleLightNavView {

    private final View card;
    private final FrameLayout startNaviButton;
    private final NavCommonTopView topView;

    public LightNavCardViewV4(Context context) {
        this(context, null);
    }

    public LightNavCardViewV4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fields are final and assigned right after inflation, so the layout must contain all three
     * ids.
     */
    public LightNavCardViewV4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maprouter_light_nav_card_view_v4, this);
        card = findViewById(R.id.cl_maprouter_light_nav_card_v4_main);
        startNaviButton = findViewById(R.id.fl_maprouter_light_nav_start_navi);
        topView = findViewById(R.id.nav_top_view);
    }

    @Override
    public void setNavBtnClickListener(OnClickListener listener) {
        startNaviButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public void onSingleTap() {
        RouterUtils.showViews(this, card);
    }

    @Override
    public void onDoubleTap() {
        RouterUtils.hideViews(card);
    }

    @Override
    public View getNavCard() {
        return card;
    }

    @Override
    public void setDestination(String destination) {
        topView.setDestination(destination);
    }

    @Override
    public void onEvent(IntersectionInfo intersectionInfo) {
        topView.onEvent(intersectionInfo);
    }

    @Override
    public void updateNav() {
        // The null check guards the forwarded call because the layout lookup may find no top view.
        if (topView != null)
            topView.onNavShown();
    }

    @Override
    public void setNavCardStyle(boolean expanded) {
        // The mapping is inverted: expanded sends offset 0 and collapsed sends 1.
        if (topView != null)
            topView.onDrawerSlide(expanded ? 0f : 1f);
    }

    @Override
    public void setDestination2(String mode) {
        // "all_route" selects north-up and "nav" selects car-head-up; any other mode leaves the
        // camera unchanged.
        if ("all_route".equals(mode)) {
            topView.setCameraMode(CameraMode.NORTH_UP);
        } else if ("nav".equals(mode)) { // 切换到车头向上的导航态
            topView.setCameraMode(CameraMode.CAR_HEAD_UP);
        }
    }

    @Override
    public void setProgressAt(int tripStep) {
        DLog.d("LightNavCardViewV4", "tripStepChange -- tripStep = " + tripStep);
        // Step 0 shows the button with indicator state 1, step 1 hides it with state 2, and step 2
        // shows it with state 4; other steps change nothing.
        if (tripStep == 0) {
            startNaviButton.setVisibility(VISIBLE);
            topView.setIndicatorState(1);
        } else if (tripStep == 1) {
            startNaviButton.setVisibility(GONE);
            topView.setIndicatorState(2);
        } else if (tripStep == 2) {
            startNaviButton.setVisibility(VISIBLE);
            topView.setIndicatorState(4);
        }
    }

    @Override
    public void onDrawerSlide(float offset) {
        topView.onDrawerSlide(offset);
    }

    @Override
    public void pauseNavi() {
        topView.onNavHidden();
    }

    @Override
    public void setNavCardVisible(boolean show) {
        topView.onNavShown();
    }

    @Override
    public void stopNavi() {
        topView.resetStage();
    }

}

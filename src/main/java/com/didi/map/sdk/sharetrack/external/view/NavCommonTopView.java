/*
 * A navigation top card that switches between a destination view and an intersection view
 * according to a travel stage. onEvent picks the stage from each IntersectionInfo; cover changes,
 * setStageDestination, onNavShown and resetStage also move it. setNavTravelStage acts only on a
 * real change: it recomputes visibility and tells the ViewStateListener. updateVisibility combines
 * the stage with the camera mode and the drawer slide.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;
import com.didiglobal.driver.au.R;

import java.util.Objects;

public class NavCommonTopView extends LinearLayout implements NavTopListener {

    private final NavIntersectionView intersectionView;

    private final NavDestView destView;

    private ViewStateListener changeListener;

    /**
     * Takes values -1 to 4. Stages 0 to 3 come from onEvent, 4 from setStageDestination, and -1 is
     * the reset state.
     */
    private int navTravelStage = -1;

    /**
     * While null, the next event records its point and enters stage 0.
     */
    private LatLng lastIntersectionPoint;

    private String destination;

    /**
     * The -1 starting value makes the first slide value always count as a change.
     */
    private float lastSlideProgress = -1f;

    private CameraMode cameraMode = CameraMode.NORTH_UP;

    public NavCommonTopView(Context context) {
        this(context, null);
    }

    public NavCommonTopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavCommonTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The inflated layout must contain views with ids destView and intersectionView of these
        // types.
        inflate(context, R.layout.map_nav_common_top_car_layout, this);
        destView = (NavDestView) findViewById(R.id.destView);
        intersectionView = (NavIntersectionView) findViewById(R.id.intersectionView);
    }

    @Override
    public void setChangeListener(ViewStateListener listener) {
        changeListener = listener;
    }

    @Override
    public void setDestination(String destination) {
        DLog.d("NavCommonTopView", "setDestination -- destination = " + destination);
        this.destination = destination;
        // Kept so onEvent can show it as the road name when arriving.
        destView.setDestAddress(destination);
    }

    @Override
    public void onCoverChanged(boolean isLandScene) {
        if (isLandScene) {
            return;
        }
        // Stage 4 moves to 1; any other stage clears the recorded point so the next event starts
        // again at stage 0.
        if (navTravelStage == 4) {
            setNavTravelStage(1);
        } else {
            lastIntersectionPoint = null;
            setNavTravelStage(0);
        }
    }

    @Override
    public void onEvent(IntersectionInfo info) {
        if (info == null) {
            return;
        }

        final int trafficEvent = info.getTrafficEvent();
        final int roadNetType = info.getRoadNetType();
        intersectionView.setNextIntersection(trafficEvent, roadNetType);
        intersectionView.setLeftDistance(info.getLeftDistance());
        // When arriving and a destination is known, the destination replaces the next road name.
        if (info.isArriving() && !TextUtils.isEmpty(destination)) {
            intersectionView.setNextRoadName(destination);
        } else {
            intersectionView.setNextRoadName(info.getNextRoadName());
        }

        //只有点变化了之后再更新界面
        DLog.d("updateIntersection", " info = " + info);
        final LatLng intersectionPoint = info.getIntersectionPoint();

        // The point is recorded only in this branch. For example, the first event at point A gives
        // stage 0, a later event at A stays at 0, and an event at B gives stage 1, 2 or 3 while A
        // stays recorded.
        if (lastIntersectionPoint == null || Objects.equals(intersectionPoint, lastIntersectionPoint)) {
            lastIntersectionPoint = intersectionPoint;
            setNavTravelStage(0);
            DLog.d("updateIntersection", " 开始阶段 ");
        } else if (info.isApproachingDestination()) {
            setNavTravelStage(2);
            DLog.d("updateIntersection", " 接近目的地 ");
        } else if (info.isArriving()) {
            setNavTravelStage(3);
            DLog.d("updateIntersection", " 即将到达");
        } else {
            setNavTravelStage(1);
            DLog.d("updateIntersection", " 行驶中 ");
        }
    }

    @Override
    public void setStageDestination() {
        setNavTravelStage(4);
    }

    @Override
    public void resetStage() {
        lastIntersectionPoint = null;
        setNavTravelStage(-1);
    }

    private void setNavTravelStage(int stage) {
        // Returning early here means the listener hears only actual stage changes.
        if (navTravelStage == stage) {
            return;
        }

        DLog.d("NavCommonTopView", "updateNavTravel -- mCurStage = " + navTravelStage + "  stage = " + stage);
        navTravelStage = stage;
        updateVisibility();
        if (changeListener != null) {
            changeListener.onViewStateChange(navTravelStage);
        }
    }

    public int getNavTravelStage() {
        return navTravelStage;
    }

    @Override
    public void setIndicatorState(int state) {
        destView.setIndicatorState(state);
    }

    @Override
    public void setCameraMode(CameraMode mode) {
        if (cameraMode == mode) {
            return;
        }
        cameraMode = mode;
        updateVisibility();
    }

    @Override
    public void onDrawerSlide(float slideProgress) {
        // Repeated values are ignored. Intermediate values are stored but redraw nothing;
        // visibility is recomputed only at 1 (fully open) or 0 (closed).
        if (lastSlideProgress == slideProgress) {
            return;
        }
        DLog.d("NavCommonTopView", "onDrawerSlide -- mLastSlideProgress = " + lastSlideProgress);
        lastSlideProgress = slideProgress;
        if (slideProgress == 1) {
            updateVisibility();
        } else if (slideProgress == 0) {
            updateVisibility();
        }
    }

    @Override
    public void onNavShown() {
        intersectionView.showRoadBlink();
        // Showing the navigation moves a card from stage 4 back to the driving stage.
        if (navTravelStage == 4) {
            setNavTravelStage(1);
        }
    }

    public void clearRoadBlink() {
        intersectionView.hideRoadBlink();
    }

    @Override
    public void onNavHidden() {
        intersectionView.hideRoadBlink();
    }

    private void updateVisibility() {
        boolean showDest = true;
        boolean showIntersection = false;
        // The intersection shows only when the drawer is not fully open, the camera is not
        // north-up and a stage is set. Stages 0 and 2 show both views, 1 and 3 show only the
        // intersection, and -1, 4 or a failed gate show only the destination.
        if (lastSlideProgress != 1 && cameraMode != CameraMode.NORTH_UP && navTravelStage != -1) {
            switch (navTravelStage) {
                case 0:
                    showIntersection = true;
                    break;
                case 1:
                    showIntersection = true;
                    showDest = false;
                    break;
                case 2:
                    showIntersection = true;
                    break;
                case 3:
                    showIntersection = true;
                    showDest = false;
                    break;
                default:
                    break;
            }
        }

        destView.setVisibility(showDest ? VISIBLE : GONE);
        intersectionView.setVisibility(showIntersection ? VISIBLE : GONE);
    }

}

/*
 * Full-screen navigation skin that inflates its layout into itself and can host a caller-supplied
 * nav card, speed-limit view and enlarge overlay. It wires the setting, zoom-back, traffic-report
 * and camera-mode buttons and forwards each action to a NavSkinListener. Shared state (camera
 * mode, zoom-back visibility, bottom-drawer flag, top-card state and the intro flag) is read by
 * the gate in tryShowTrafficStatusBar, which many events re-run. Layout passes schedule a padding
 * calculation that reaches the listener only when its values change. Night mode arrives from
 * NightModeManager, which is registered at construction and unregistered in release, or from
 * setNightMode, and swaps icon resources.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.map.common.apollo.ApolloFlags;
import com.didi.map.common.utils.DisplayUtils2;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.ShareTrackStateListener;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didi.map.sdk.sharetrack.external.NavStateHolder;
import com.didi.map.sdk.sharetrack.util.DeviceUtil;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didi.map.sdk.maprouter.MapRouterUtils;
import com.didi.sdk.util.DensityUtil;
import com.didichuxing.nightmode.sdk.NightModeListener;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.au.R;
import com.global.didi.elvish.DateStyle;
import com.global.didi.elvish.DistanceStyle;
import com.global.didi.elvish.Elvish;
import com.global.didi.elvish.TimeStyle;

import java.math.BigInteger;

/**
 * Serves as both the NavSkinLayer that callers drive and the NightModeListener that
 * NightModeManager notifies.
 */
public class FullRevisionNavView extends RelativeLayout implements NavSkinLayer, NightModeListener {

    private View rootView;
    /**
     * Last top padding sent to the listener, despite its name; starts at -1 so a first real value
     * is reported.
     */
    private int lastBottom = -1;
    /**
     * Last bottom padding sent; compared with lastBottom so onPaddingChanged fires only when one
     * of them differs.
     */
    private int lastBottomMargin = -1;
    private RelativeLayout navCardLayout;
    private EnlargeOverlay enlargeViewProvider;
    private TrafficStatusBarView trafficStatusBarView;
    private RelativeLayout limitSpeedLayout;
    /**
     * Toggled by the camera button and set from outside through setCameraMode2; the traffic bar
     * gate refuses NORTH_UP.
     */
    private CameraMode cameraMode = CameraMode.CAR_HEAD_UP;
    private ImageView zoomBackView;
    private View leftGuideView;
    private View rightGuideView;
    private boolean nightMode;
    private ImageView trafficReportView;
    private NavSubView mainViewProvider;
    private AppSettings mapSettings;
    /**
     * True from the moment the intro overlay is added until its dismissal callback; blocks a
     * second intro and the feedback view.
     */
    boolean trafficIntroShowing = false;
    /**
     * Set only on the non-lighten path, so a lightened skin never allows traffic feedback.
     */
    boolean trafficReportEnabled = false;
    private ImageView cameraModeView;
    /**
     * When true, calculateMapPadding uses paddingOverrideValue as the bottom instead of the right
     * guide view's height.
     */
    private boolean paddingOverride = false;
    private int paddingOverrideValue = 0;
    /**
     * Non-null only when the main view provider also implements NavStateChecker; while null,
     * isCarFull, isLineFull and isLineHidden return true.
     */
    private NavStateChecker gestureInterceptor;
    private ImageView settingView;
    /**
     * Written by onDrawerSlide; any open amount blocks the traffic bar.
     */
    private boolean bottomDrawerOpen = false;
    /**
     * -1 until the main view reports a state; after that, only state 1 lets the traffic bar
     * through.
     */
    private int topCardState = -1;
    private NavSkinListener skinListener;
    private ShareTrackStateListener feedbackCallback;

    public FullRevisionNavView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FullRevisionNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation from XML takes the lightened path with no providers, so the nav card, enlarge
     * overlay, traffic bar and report button stay null.
     */
    public FullRevisionNavView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(null, null, null, false, true);
    }

    /**
     * Programmatic path; only with lighten false are the supplied views attached.
     */
    public FullRevisionNavView(Context context, NavSubView mainViewProvider, View limitSpeedView, EnlargeOverlay enlargeViewProvider, boolean enableTrafficReport, boolean lighten) {
        super(context);
        initViews(mainViewProvider, limitSpeedView, enlargeViewProvider, enableTrafficReport, lighten);
    }

    private void initViews(NavSubView mainViewProvider, View limitSpeedView, EnlargeOverlay enlargeViewProvider, boolean enableTrafficReport, boolean lighten) {
        // Without a context nothing is inflated and no click listeners are bound.
        if (getContext() == null)
            return;

        // Read by the traffic bar gate and the intro logic for the user's saved switches.
        mapSettings = MapSettingManager.getInstance(getContext().getApplicationContext());

        // inflate with a parent attaches the layout and returns that parent, so rootView refers to
        // this view itself.
        if (lighten) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.maprouter_full_nav_skin_rivision, this);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.maprouter_full_nav_skin_rivision, this);
            // The card is attached only when the provider actually supplies a view; otherwise
            // mainViewProvider stays null and top-card callbacks are never bound.
            if (mainViewProvider != null && mainViewProvider.getMainView() != null) {
                this.mainViewProvider = mainViewProvider;
                setNavCardView(mainViewProvider.getMainView());
                if (mainViewProvider instanceof NavStateChecker) {
                    this.gestureInterceptor = (NavStateChecker) mainViewProvider;
                }
            }
            if (limitSpeedView != null) {
                setLimitSpeedView(limitSpeedView);
            }
            // Looked up only here, so every traffic bar path is skipped on a lightened skin.
            trafficStatusBarView = rootView.findViewById(R.id.maprouter_tsb_nav_full);
            if (enlargeViewProvider != null) {
                View enlargeView = enlargeViewProvider.getEnlargeView();
                if (enlargeView != null) {
                    this.enlargeViewProvider = enlargeViewProvider;
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise, so it is detached from any earlier container first.
                    if (enlargeView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) enlargeView.getParent()).removeView(enlargeView);
                    }
                    FrameLayout container = rootView.findViewById(R.id.maprouter_enlarge_container);
                    // The top margin keeps the overlay below the status bar.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = DensityUtil.getStatusBarHeight(getContext());
                    container.addView(enlargeView, params);
                }
            }
            // Assigns the flag and tests it in one step; the report button is found and shown only
            // when enabled.
            if (this.trafficReportEnabled = enableTrafficReport) {
                trafficReportView = rootView.findViewById(R.id.maprouter_iv_nav_full_traffic_report_v2);
                trafficReportView.setVisibility(View.VISIBLE);
            }
        }

        // Looked up on both paths because the layout is the same; bindClickListeners dereferences
        // these, so it must run after.
        leftGuideView = rootView.findViewById(R.id.guide_left_view);
        rightGuideView = rootView.findViewById(R.id.guide_right_view);
        settingView = rootView.findViewById(R.id.maprouter_iv_nav_setting);
        zoomBackView = rootView.findViewById(R.id.maprouter_iv_nav_full_zoom_back_v2);
        cameraModeView = rootView.findViewById(R.id.maprouter_iv_nav_full_camera_mode_v2);

        bindClickListeners();
    }

    public void setOrderId(String orderId) {
    }

    private void bindClickListeners() {
        // Buttons call private handlers that forward to skinListener; a null listener turns each
        // click into a local-only change.
        settingView.setOnClickListener(this::onSettingClick);
        zoomBackView.setOnClickListener(this::onZoomBackClick);
        if (trafficReportView != null) {
            trafficReportView.setOnClickListener(this::onTrafficReportClick);
        }
        cameraModeView.setOnClickListener(this::onCameraModeClick);
        // Top-card state changes feed the traffic bar gate through onTopCardStateChange.
        if (mainViewProvider != null)
            mainViewProvider.setChangeListener(state -> onTopCardStateChange(state));
        // Balanced by the unregister call in release.
        NightModeManager.getInstance(getContext().getApplicationContext()).register(this, false);
    }

    private void onSettingClick(View v) {
        if (skinListener != null) {
            skinListener.onSettingClick();
        }
    }

    private void onZoomBackClick(View v) {
        // Hidden before the gate runs, because tryShowTrafficStatusBar refuses while zoom-back is
        // visible.
        zoomBackView.setVisibility(GONE);
        if (skinListener != null) {
            skinListener.onZoomBackClick(cameraMode);
        }

        // The traffic bar is retried only in head-up mode; the gate would reject NORTH_UP anyway.
        if (trafficStatusBarView != null && cameraMode == CameraMode.CAR_HEAD_UP) {
            tryShowTrafficStatusBar();
        }
    }

    private void onTrafficReportClick(View v) {
        if (skinListener != null) {
            skinListener.onTrafficReportClick();
        }
    }

    private void onCameraModeClick(View v) {
        if (DeviceUtil.isWithinInterval(800L)) {  //规避点多次
            return;
        }

        // Two-way toggle: head-up becomes north-up, and any other mode becomes head-up.
        if (cameraMode == CameraMode.CAR_HEAD_UP) {
            cameraMode = CameraMode.NORTH_UP;
        } else {
            cameraMode = CameraMode.CAR_HEAD_UP;
        }

        // A mode switch returns the map to its standard view, so zoom-back is hidden and the icon
        // shows the mode one tap would switch to.
        if (zoomBackView != null) {
            zoomBackView.setVisibility(GONE);
        }
        updateCameraModeIcon();

        // NORTH_UP calls show() directly; head-up goes through the full gate.
        if (trafficStatusBarView != null) {
            if (cameraMode == CameraMode.NORTH_UP) {
                trafficStatusBarView.show();
            } else {
                tryShowTrafficStatusBar();
            }
        }
        // onStart fires only when the new mode is not head-up.
        if (feedbackCallback != null && cameraMode != CameraMode.CAR_HEAD_UP) {
            feedbackCallback.onStart();
        }
        if (skinListener != null) {
            skinListener.onCameraModeChanged(cameraMode);
        }
    }

    private void onTopCardStateChange(int state) {
        // Stored before the gate runs so tryShowTrafficStatusBar sees the new value; state 1
        // retries the bar, any other state calls show().
        topCardState = state;
        if (state == 1) {
            this.tryShowTrafficStatusBar();
        } else if (this.trafficStatusBarView != null) {
            this.trafficStatusBarView.show();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Removing then reposting collapses a burst of layout passes into one calculation 100 ms
        // after the last; with no handler, before attachment, it runs at once.
        if (isSkinShown()) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(mapPaddingTask);
                getHandler().postDelayed(mapPaddingTask, 100);
            } else {
                mapPaddingTask.run();
            }
        }
    }

    /**
     * Kept as a single field so removeCallbacks can find the same Runnable instance that was
     * posted.
     */
    private final Runnable mapPaddingTask = () -> calculateMapPadding();

    /**
     * Left and right stay 0. Example: right guide spans 1600–1800 so bottom is 200, nav card
     * bottom is 300, and a visible enlarge view ending at 520 overrides top to 520; with an
     * override of 50 the listener gets (0, 520, 0, 50).
     */
    private void calculateMapPadding() {
        ShareTrackLogger.log("FullRevisionNavView", "calculateMapPadding");
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if (rightGuideView != null) {
            bottom = rightGuideView.getBottom() - rightGuideView.getTop();
        }

        // A card that is not VISIBLE adds no top padding.
        if (navCardLayout != null && navCardLayout.getVisibility() == View.VISIBLE) {
            top = navCardLayout.getBottom();
        }

        if (enlargeViewProvider != null) {
            if (enlargeViewProvider.isEnlargeVisible() && enlargeViewProvider.getEnlargeView() != null) {
                top = enlargeViewProvider.getEnlargeView().getBottom();
            }
        }

        if (paddingOverride) {
            bottom = paddingOverrideValue;
        }

        // Repeated layouts with unchanged values produce no listener call.
        if (lastBottom != top || lastBottomMargin != bottom) {
            lastBottom = top;
            lastBottomMargin = bottom;

            if (skinListener != null) {
                skinListener.onPaddingChanged(left, top, right, bottom);
            }
        }
    }

    public void setNavCardView(View view) {
        if (navCardLayout == null) {
            navCardLayout = rootView.findViewById(R.id.maprouter_fullnav_navcard_layout);
        }
        // Clearing first keeps exactly one card in the container when the method is called again.
        navCardLayout.removeAllViews();
        //不要替它充成全屏了
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) navCardLayout.getLayoutParams();
        layoutParams.topMargin += DensityUtil.getStatusBarHeight(getContext());
        navCardLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navCardLayout.addView(view, params);
        navCardLayout.setVisibility(VISIBLE);
    }

    public void setLimitSpeedView(View view) {
        // Found lazily so the method also works when called from outside after construction;
        // earlier content is replaced.
        if (limitSpeedLayout == null) {
            limitSpeedLayout = rootView.findViewById(R.id.maprouter_fullnav_limit_speed_layout);
        }
        limitSpeedLayout.removeAllViews();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        limitSpeedLayout.addView(view, params);
        limitSpeedLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void setZoomBackVisible(boolean visible) {
        if (zoomBackView != null) {
            zoomBackView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (feedbackCallback != null && visible) {
                feedbackCallback.onStart();
            }
        }
        if (trafficStatusBarView != null) {
            if (visible) {
                // While the user is off the standard view, show() is called directly instead of
                // going through the gate.
                trafficStatusBarView.show();
            }
            if (!visible && cameraMode == CameraMode.CAR_HEAD_UP) {
                tryShowTrafficStatusBar();
            }
        }
    }

    @Override
    public boolean isZoomBackVisible() {
        return zoomBackView != null && zoomBackView.getVisibility() == VISIBLE;
    }

    @Override
    public void setCameraMode2(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
        updateCameraModeIcon();
    }


    @Override
    public void release() {
        // Nulling the listener turns later clicks and feedback calls into no-ops.
        skinListener = null;
        NightModeManager.getInstance(getContext().getApplicationContext()).unregister(this);
    }

    @Override
    public void setOnSkinInteractionListener(NavSkinListener listener) {
        this.skinListener = listener;
    }

    @Override
    public void setFullNavSkinCallback(ShareTrackStateListener callback) {
        this.feedbackCallback = callback;
    }

    /**
     * Refreshes the button icons for the current day or night mode.
     */
    private void applyNightModeIcons() {
        // rootView is null only when construction returned early without a context.
        if (rootView == null) {
            return;
        }
        if (nightMode) {
            if (trafficReportView != null) {
                trafficReportView.setImageResource(R.drawable.maprouter_selector_nav_full_traffic_report_night);
            }
            zoomBackView.setImageResource(R.drawable.maprouter_selector_nav_full_zoom_back_night);
            settingView.setImageResource(R.drawable.maprouter_selector_nav_full_setting_night);
        } else {
            if (trafficReportView != null) {
                trafficReportView.setImageResource(R.drawable.maprouter_selector_nav_full_traffic_report_day);
            }
            zoomBackView.setImageResource(R.drawable.maprouter_selector_nav_full_zoom_back_day);
            settingView.setImageResource(R.drawable.maprouter_selector_nav_full_setting_day);
        }
        // The camera icon depends on both the night flag and the mode, so it is refreshed here
        // too.
        updateCameraModeIcon();
        if (trafficStatusBarView != null) {
            trafficStatusBarView.setNightMode(nightMode);
        }
    }

    /**
     * Only CAR_HEAD_UP and NORTH_UP map to icons; any other mode keeps the current image.
     */
    private void updateCameraModeIcon() {
        if (cameraMode == CameraMode.CAR_HEAD_UP) {
            if (nightMode) {
                cameraModeView.setImageResource(R.drawable.maprouter_selector_nav_full_overview_night);
            } else {
                cameraModeView.setImageResource(R.drawable.maprouter_selector_nav_full_overview_day);
            }
        } else if (cameraMode == CameraMode.NORTH_UP) {
            if (nightMode) {
                cameraModeView.setImageResource(R.drawable.maprouter_selector_nav_full_car_up_night);
            } else {
                cameraModeView.setImageResource(R.drawable.maprouter_selector_nav_full_car_up_day);
            }
        }
    }

    @Override
    public View getSkinRootView() {
        return rootView;
    }

    @Override
    public void setSkinVisibility(int visibility) {
        if (rootView != null) {
            // rootView is this view, so this changes the whole skin's visibility; the callback
            // gets true only for VISIBLE.
            rootView.setVisibility(visibility);
            if (feedbackCallback != null) {
                feedbackCallback.onActiveChanged(visibility == VISIBLE);
            }
        }
    }

    @Override
    public boolean isSkinShown() {
        // isShown is true only when this view and every ancestor are visible and it is attached to
        // a window.
        return rootView != null && rootView.isShown();
    }

    @Override
    public CameraMode getCameraMode() {
        return this.cameraMode;
    }

    @Override
    public ITrafficStatusBarView getTrafficStatusBarView() {
        return trafficStatusBarView;
    }

    @Override
    public void tryShowTrafficStatusBar() {
        if (!isSkinShown()) { // 不在界面内
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but fullSkin is not visible");
            return;
        }
        if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {  //apollo关就不打开
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but apollo Disable");
            return;
        }
        if (!mapSettings.isTrafficStatusBarEnabled()) { // 开关被关闭了
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but pref");
            return;
        }
        if (cameraMode == CameraMode.NORTH_UP) { // 不是车头向上
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but north up");
            return;
        }
        if (zoomBackView != null && zoomBackView.getVisibility() == VISIBLE) { // 没在最佳view
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but not best view");
            return;
        }
        if (enlargeViewProvider != null && enlargeViewProvider.isEnlargeVisible()) { // 已经展开放大图了
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but mEnlargeView is showing");
            return;
        }
        if (bottomDrawerOpen) {  //打开底部栏
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but bottomDrawer is Open");
            return;
        }
        // -1 means the top card never reported, which is allowed.
        if (topCardState != -1 && topCardState != 1) { //引导页有回调就走回调，但不是min就不显示
            ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but TopCardView is big");
            return;
        }

        if (trafficStatusBarView != null) {
            trafficStatusBarView.show2();
            int height = trafficStatusBarView.getHeight();
            if (height == 0) {
                // A missing view contributes 0 to the fallback estimate.
                int top1 = trafficReportView != null ? trafficReportView.getTop() : 0;
                int top2 = limitSpeedLayout != null ? limitSpeedLayout.getTop() : 0;
                height = top1 - top2;
            }
            ShareTrackLogger.log("TrafficStatusBarView", "mTrafficStatusBarView.height2  = " + height);
            // A height still 0 or above 90 dp takes the intro path.
            if (height == 0 || height > DisplayUtils2.dp2px(trafficStatusBarView.getContext(), 90.0F)) {
                ApolloFlags.setEnabled(true);
                showTrafficStatusIntro();
            } else {
                ApolloFlags.setEnabled(false);
                trafficStatusBarView.show();
            }
        }
    }

    @Override
    public void onNightModeStateChange(NightModeState state) {
        // Only NIGHT counts as night; every other state selects day icons.
        nightMode = state == NightModeState.NIGHT;
        applyNightModeIcons();
    }

    @Override
    public void setNightMode(boolean night) {
        nightMode = night;
        applyNightModeIcons();
    }

    private void showTrafficStatusIntro() {
        // Runs only when MapRouterUtils.isWholeHawaii() is true and settings were loaded; each
        // following check logs and returns.
        if (MapRouterUtils.isWholeHawaii() && mapSettings != null) {
            if (!ApolloFlags.isHawaiiRoadStatusBarEnabled()) {
                return; // apollo关的
            }
            if (rootView == null || rootView.getParent() == null) {
                ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but Navi skin is hide. mRootView or mRootView.getParent() is null ");
                return;
            }
            if (rootView.getParent() != null && !isSkinShown()) {
                ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but Navi skin is hide. isVisible = false ");
                return;  // 导航界面不可见
            }
            // The saved flag makes the intro one-time; onTrafficStatusIntroDismissed sets it.
            if (mapSettings.isTrafficIntroShown()) {
                ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but already shown ");
                return; // 已有人告诉过用户
            }
            if (trafficIntroShowing) { // 已经在放
                ShareTrackLogger.log("TrafficStatusBarView", "tryShowTrafficStatusBar but is showing ");
                return;
            }
            final View rootLayout = rootView;
            // rootView is this RelativeLayout, so the intro is laid over the whole skin at full
            // size.
            if (rootLayout != null && rootLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                TrafficStatusIntroView trafficStatusIntroView = new TrafficStatusIntroView(getContext());
                trafficStatusIntroView.setLayoutParams(params);
                trafficStatusIntroView.setListener(this::onTrafficStatusIntroDismissed);
                // The flag is set before adding, so a gate run triggered by the add cannot add a
                // second intro.
                trafficIntroShowing = true;
                ((RelativeLayout) rootLayout).addView(trafficStatusIntroView);
            }
        }
    }

    private void onTrafficStatusIntroDismissed() {
        // Clears the showing flag and stores the dismissal; the overlay view itself is not removed
        // here.
        trafficIntroShowing = false;
        if (mapSettings != null) {
            mapSettings.setTrafficIntroDismissed(true);
        }
    }

    @Override
    public int[] getMapLocOnScreen() {
        // Fills [x, y] from the skin root, or from this view when there is no root.
        int[] location = new int[2];
        if (rootView != null) {
            rootView.getLocationOnScreen(location);
        } else {
            getLocationOnScreen(location);
        }
        return location;
    }

    @Override
    public int getTrafficStatusBarBlockReason() {
        // The first matching condition decides the code: 3 not shown, 6 not head-up, 4 zoom-back
        // visible, 5 intro showing, -1 drawer open, 0 none.
        if (!isSkinShown()) {
            ShareTrackLogger.log("HawaiiEnlargeView", "全屏导航不可见");
            return 3;
        } else if (cameraMode != CameraMode.CAR_HEAD_UP) {
            ShareTrackLogger.log("HawaiiEnlargeView", "不是车头模式");
            return 6;
        } else if (isZoomBackVisible()) {
            ShareTrackLogger.log("HawaiiEnlargeView", "不是最佳view");
            return 4;
        } else if (trafficIntroShowing) {
            ShareTrackLogger.log("HawaiiEnlargeView", "路况条引导页可见");
            return 5;
        } else if (bottomDrawerOpen) {
            ShareTrackLogger.log("HawaiiEnlargeView", "底部栏打开");
            return -1;
        }
        return 0;
    }

    @Override
    public void hideTrafficStatusBar() {
        if (trafficStatusBarView != null) {
            trafficStatusBarView.show();
        }
    }

    @Override
    public void retryShowTrafficStatusBar() {
        tryShowTrafficStatusBar();
    }

    @Override
    public boolean canShowTrafficFeedbackView() {
        // Requires report enabled, skin shown, MapRouterUtils.isWholeHawaii() and no intro
        // showing, checked in that order.
        if (!trafficReportEnabled) {
            ShareTrackLogger.log("FullScreenNavSkinView", "canShowTrafficFeedbackView: mEnableTrafficReport = false");
            return false;
        }
        if (!isSkinShown()) {
            ShareTrackLogger.log("FullScreenNavSkinView", "canShowTrafficFeedbackView: isVisible() = false");
            return false;
        }
        if (!MapRouterUtils.isWholeHawaii()) {
            ShareTrackLogger.log("FullScreenNavSkinView", "canShowTrafficFeedbackView: Not WholeHawaii");
            return false;
        }
        if (trafficIntroShowing) {
            ShareTrackLogger.log("FullScreenNavSkinView", "canShowTrafficFeedbackView: trafficStatusIntroViewShowing = true");
            return false;
        }
        return true;
    }

    @Override
    public void showTrafficFeedbackView(NavStateHolder navStateHolder) {
        ShareTrackLogger.log("FullScreenNavSkinView", "showTrafficFeedbackView, eventId = "
                + navStateHolder.eventId);
        // The holder is changed in place: "{{distance}}" is replaced with a formatted meter
        // distance, but a distance of 0 or less, or an empty formatted result, replaces the whole
        // message with fallbackMessage.
        if (!TextUtils.isEmpty(navStateHolder.message)) {
            if (navStateHolder.distance > 0) {
                String distance = Elvish.Companion.getInstance().formatDistance(navStateHolder.distance, DistanceStyle.M, 0, false);
                if (!TextUtils.isEmpty(distance)) {
                    navStateHolder.message = navStateHolder.message.replace("{{distance}}", distance);
                } else {
                    navStateHolder.message = navStateHolder.fallbackMessage;
                }
            } else {
                navStateHolder.message = navStateHolder.fallbackMessage;
            }

        }
        // A timestamp of 0 still counts; an empty formatted time removes the "{{report_time}}"
        // placeholder instead of leaving it.
        if (!TextUtils.isEmpty(navStateHolder.timeText) && navStateHolder.timestamp >= 0) {
            String dateStr = Elvish.Companion.getInstance().formatTime(navStateHolder.timestamp, DateStyle.NONE, TimeStyle.TIME_HH_MM, true);
            dateStr = TextUtils.isEmpty(dateStr) ? "" : dateStr;
            navStateHolder.timeText = navStateHolder.timeText.replace("{{report_time}}", dateStr);
        }
        if (skinListener != null) {
            skinListener.onTrafficFeedbackShow(navStateHolder);
        }
    }

    @Override
    public void updateFeedbackInfo(long eventId, String message, String fallbackMessage, int distance) {
        ShareTrackLogger.log("FullScreenNavSkinView", "updateFeedbackInfo, eventId = " + eventId
                + ", title = " + message + ", distance = " + distance);
        // Same distance rule as showTrafficFeedbackView but on the local string; an empty message
        // is forwarded unchanged.
        if (!TextUtils.isEmpty(message)) {
            if (distance > 0) {
                String distanceText = Elvish.Companion.getInstance().formatDistance(distance, DistanceStyle.M, 0, false);
                message = !TextUtils.isEmpty(distanceText) ? message.replace("{{distance}}", distanceText) : fallbackMessage;
            } else {
                message = fallbackMessage;
            }
        }
        if (skinListener != null) {
            skinListener.onFeedbackInfoUpdated(eventId, message);
        }
    }

    @Override
    public void hideTrafficFeedbackView() {
        ShareTrackLogger.log("FullScreenNavSkinView", "hideTrafficFeedbackView");
        if (skinListener != null) {
            skinListener.onTrafficFeedbackHide();
        }
    }

    @Override
    public void hideTrafficFeedbackViewDelayed(long eventId, BigInteger crId, int eventType, long delay) {
        ShareTrackLogger.log("FullScreenNavSkinView", "hideTrafficFeedbackViewDelayed delayMillis = " + delay);
        // Only forwards; the delay is handled by the listener.
        if (skinListener != null) {
            skinListener.onTrafficFeedbackHideDelayed(eventId, crId, eventType, delay);
        }
    }

    @Override
    public void hideTrafficReportView() {
        ShareTrackLogger.log("FullScreenNavSkinView", "hideTrafficReportView");
        if (skinListener != null) {
            skinListener.onTrafficReportHide();
        }
    }

    @Override
    public void setPaddingOverride(boolean override, int paddingOverrideValue) {
        this.paddingOverride = override;
        this.paddingOverrideValue = paddingOverrideValue;
        calculateMapPadding();
    }

    @Override
    public boolean isCarHidden() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public boolean isCarFull() {
        if (gestureInterceptor == null) {
            return true;
        }
        if (enlargeViewProvider != null && enlargeViewProvider.isEnlargeVisible()) {
            return true;
        }
        return gestureInterceptor.isCarFull();
    }

    @Override
    public boolean isLineFull() {
        if (gestureInterceptor == null) {
            return true;
        }
        if (enlargeViewProvider != null && enlargeViewProvider.isEnlargeVisible()) {
            return true;
        }
        return gestureInterceptor.isLineFull();
    }

    @Override
    public boolean isLineHidden() {
        if (gestureInterceptor == null) {
            return true;
        }
        if (enlargeViewProvider != null && enlargeViewProvider.isEnlargeVisible()) {
            return true;
        }
        return gestureInterceptor.isLineHidden();
    }

    @Override
    public void onDrawerSlide(float slideProgress) {
        if (mainViewProvider != null) {
            mainViewProvider.onDrawerSlide(slideProgress);
        }
        // Only an exact 0 counts as closed; the flag is cleared before the gate runs, or the gate
        // would still see the drawer open.
        if (slideProgress == 0) {
            bottomDrawerOpen = false;
            tryShowTrafficStatusBar();
        } else {
            // Any non-zero progress calls show() and marks the drawer open.
            if (trafficStatusBarView != null) {
                trafficStatusBarView.show();
            }
            bottomDrawerOpen = true;
        }
        // onStart fires only at exactly 1, the fully open position.
        if (slideProgress == 1 && feedbackCallback != null) {
            feedbackCallback.onStart();
        }
    }

    @Override
    public void setLeftBottom(final int y) {
        if (leftGuideView == null) {
            return;
        }
        // Wait until the guide view has been laid out before reading its bottom.
        leftGuideView.post(() -> {
            // Sets the guide's height to its bottom minus y. Example: bottom 1800, y 1500 gives
            // height 300.
            int leftBottomMargin = leftGuideView.getBottom() - y;
            ShareTrackLogger.log("onDrawerSlide", "setLeftBottom : y = " + y + "  leftBottomMargin = " + leftBottomMargin);
            leftGuideView.getLayoutParams().height = leftBottomMargin;
            leftGuideView.setLayoutParams(leftGuideView.getLayoutParams());
        });
    }

    @Override
    public void setRightBottom(final int y) {
        if (rightGuideView == null) {
            return;
        }
        // Wait until the guide view has been laid out before reading its bottom.
        rightGuideView.post(() -> {
            // Same as setLeftBottom; this view's height becomes the bottom map padding in
            // calculateMapPadding unless an override is set.
            int rightBottomMargin = rightGuideView.getBottom() - y;
            ShareTrackLogger.log("onDrawerSlide", "setRightBottom : y = " + y + "  rightBottomMargin = " + rightBottomMargin);
            rightGuideView.getLayoutParams().height = rightBottomMargin;
            rightGuideView.setLayoutParams(rightGuideView.getLayoutParams());
        });
    }
}

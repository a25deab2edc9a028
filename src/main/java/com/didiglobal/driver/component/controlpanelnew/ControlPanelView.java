/*
 * Bottom-anchored home page control panel that builds a hidden ripple strip and inflated content,
 * then wires an expand arrow, a settings button and a start button. Arrow clicks post a collapse
 * or expand flag on the event bus, or clear the heat map location once the view model reports heat
 * map enabled. setCollapseState turns the arrow and animates the panel's top corners. updateState
 * switches between banned styles and the day or night theme, and the shared bannedState flag keeps
 * the dark mode listener from overwriting a banned style.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.darkmode.DarkModeManager.ViewAction;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.common.ui.DarkModeHelper;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.base.holder.ValueFlagHolder;
import com.didiglobal.driver.gsui.main.HomePageViewModel;
import com.didiglobal.driver.guide.tips.GuideInfoWindow;
import com.didiglobal.driver.ui.RippleSurfaceViewNew;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.garvidor.didi.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class ControlPanelView extends RelativeLayout implements PageView<ControlPanelView> {
    /**
     * True once setCollapseState has turned the arrow to 180 degrees and squared the top corners;
     * togglePanel reads it to choose the flag it posts.
     */
    private boolean collapsed = false;

    private ControlPanelStartBtn startButton;
    private ImageButton settingButton;
    private ImageButton expandButton;
    /**
     * Activity-scoped, so it is shared with other components of the same activity; the constructor
     * casts context, so it must be a FragmentActivity, and the observers also need it as a
     * LifecycleOwner.
     */
    private final HomePageViewModel viewModel;
    private final Context context;
    private Animation collapseAnimation;
    private Animation expandAnimation;
    private EndOffTipsController guideHelper;
    private View settingRedDot;
    /**
     * Read from resources during field initialization, before the constructor body runs; it is the
     * top corner radius while expanded.
     */
    float cornerRadius = getResources().getDimension(R.dimen.gd_home_xpopup_corner_radius);
    private RippleSurfaceViewNew rippleView;

    /**
     * Set by updateState for statuses 1 and 2; while true, both dark mode callbacks return early,
     * and the default branch of updateState only restyles when it was true.
     */
    private boolean bannedState;


    public ControlPanelView(Context context) {
        super(context);
        this.context = context;
        viewModel = new ViewModelProvider((FragmentActivity) context).get(HomePageViewModel.class);
        initViews();
    }

    private void initViews() {
        //parent
        LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Fills the width and sits at the parent's bottom edge; the rule applies only inside a
        // RelativeLayout parent.
        rootLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        this.setLayoutParams(rootLayoutParams);
        //ripple
        rippleView = new RippleSurfaceViewNew(context);
        rippleView.setId(R.id.ripple);
        LayoutParams rippleLP = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(60f));
        rippleLP.addRule(ALIGN_PARENT_BOTTOM);
        rippleView.setLayoutParams(rippleLP);
        // Stays gone until showRipple is called.
        rippleView.setVisibility(View.GONE);
        addView(rippleView);
        //content
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.homepage_control_panelv2_layout);
        //anim
        expandAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Turns from 0 to 180 degrees about the center in 200 ms; fillAfter keeps the arrow turned
        // once the animation ends.
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.setDuration(200);
        expandAnimation.setRepeatCount(0);
        expandAnimation.setFillAfter(true);
        collapseAnimation = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Mirror of the expand rotation, from 180 back to 0 with the same timing.
        collapseAnimation.setInterpolator(new LinearInterpolator());
        collapseAnimation.setDuration(200);
        collapseAnimation.setRepeatCount(0);
        collapseAnimation.setFillAfter(true);
        //button
        expandButton = findViewById(R.id.expandPanel);
        expandButton.setSelected(collapsed);
        settingButton = findViewById(R.id.setting);
        // Initial handler only; the view model observers below replace it with the toggle or heat
        // map handler.
        expandButton.setOnClickListener(this::onPanelClick);
        //start
        startButton = findViewById(R.id.startFrame);
        // The start button receives the settings button through a method reference, read when the
        // start button asks for it.
        startButton.setViewRoot(this::getSettingAnchor);

        settingRedDot = findViewById(R.id.control_panel_setting_icon_red);

        // 注册展开/收起Observer
        viewModel.getTrafficEnabled().observe((LifecycleOwner) context, this::onCollapsedChanged);
        // A true traffic value restores toggle clicks with the arrow unselected; a true heat map
        // value switches clicks to the heat map and selects the arrow. False values change
        // nothing, so the latest true value decides.
        viewModel.getHeatMapEnabled().observe((LifecycleOwner) context, this::onExpandedChanged);

        //夜间主题
        DarkModeManager.getInstance().register(this, stateListener);
    }

    private void onPanelClick(View view) {
        togglePanel();
    }

    private View getSettingAnchor() {
        return settingButton;
    }

    private void onCollapsedChanged(Boolean isCollapsed) {
        if (isCollapsed) {
            expandButton.setOnClickListener(ControlPanelView.this::onToggleClick);
            expandButton.setSelected(false);
        }
    }

    private void onToggleClick(View view) {
        togglePanel();
    }

    private void onExpandedChanged(Boolean isExpanded) {
        if (isExpanded) {
            expandButton.setOnClickListener(ControlPanelView.this::onHeatMapClick);
            expandButton.setSelected(true);
        }
    }

    private void onHeatMapClick(View view) {
        openHeatMap();
    }

    private void togglePanel() {
        // Flag 4 is posted while collapsed and flag 3 while expanded, each with the value true.
        if (collapsed) {
            EventBus.getDefault().post(new ValueFlagHolder(4, true));
        } else {
            EventBus.getDefault().post(new ValueFlagHolder(3, true));
        }
        setCollapseState(collapsed);

        // Reports 1 when collapsed and 0 otherwise.
        OmegaUtil.trackIncomeAideMoreClick(collapsed ? 1 : 0);
    }

    private void openHeatMap() {
        // Deferred until the map controller is ready; then the heat map view model scoped to that
        // controller has its location cleared.
        HomePageController.whenReady(ControlPanelView::refreshHeatMap);
    }

    private static void refreshHeatMap(HomePageController controller) {
        final HeatMapDispatchViewModel viewModel = new ViewModelProvider(controller)
                .get(HeatMapDispatchViewModel.class);
        viewModel.clearLatLng();
    }

    public void setRedDotVisible(boolean show) {
        // Null when the inflated layout has no red dot view; the call then does nothing.
        if (settingRedDot != null) {
            settingRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isRedDotVisible() {
        return settingRedDot != null && settingRedDot.getVisibility() == View.VISIBLE;
    }

    public void setOnStartOnlineListener(View.OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }

    public void showGuide() {
        // Created on first use and dropped on detach; show is skipped while the tips are already
        // up, so repeated calls do not stack them.
        if(guideHelper==null){
            guideHelper = new EndOffTipsController(settingButton,context);

        }


        if(!guideHelper.isTipsShowing()){
            guideHelper.show();
        }
    }

    public void performExpand() {
        // Simulates a tap, running whatever listener setOnStartOnlineListener installed.
        startButton.performClick();
    }

    public void setSettingButtonListener(OnClickListener onSettingClickListener) {
        settingButton.setOnClickListener(onSettingClickListener);
    }

    public void hideRedDot() {
        settingRedDot.setVisibility(View.GONE);
    }

    public void showGuideText(String guideText){
        //展示弹框
        GuideInfoWindow.getInstance().showInfoWindow(context,expandButton,guideText);
    }


    /**
     * Moves only on a change. Passing false while collapsed turns the arrow back and rounds the
     * top corners from 0 to cornerRadius; passing true while expanded turns it to 180 and squares
     * the corners. Passing the current value does nothing.
     */
    public void setCollapseState(boolean collapsing) {
        boolean state = collapsing; //  0 expand  1 collapse
        if (!state & collapsed) {
            collapsed = false;
            expandButton.startAnimation(collapseAnimation);

            animateCorner(0f, cornerRadius);
        } else if (state & !collapsed) {
            collapsed = true;
            expandButton.startAnimation(expandAnimation);

            animateCorner(cornerRadius, 0f);
        }


    }

    private void animateCorner(float fromRadius, float toRadius) {
        View view = findViewById(R.id.control_panel_root);
        Drawable drawable = view.getBackground();

        // Only a GradientDrawable background is animated; any other background keeps its corners
        // unchanged.
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromRadius, toRadius).setDuration(200);
            valueAnimator.addUpdateListener((animation -> applyCornerRadius(gradientDrawable, view, animation)));
            valueAnimator.start();
        }
    }

    private static void applyCornerRadius(GradientDrawable drawable,
                                          View view, ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        // The eight values are x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners round.
        drawable.setCornerRadii(new float[]{f, f, f, f, 0f, 0f, 0f, 0f});
        DarkModeHelper.applyToDrawable(drawable);
        view.setBackground(drawable);
    }

    public void showRipple() {
        // Made visible only when gone, but the ripple restarts on every call.
        if (rippleView.getVisibility() == View.GONE) {
            rippleView.setVisibility(View.VISIBLE);
        }
        rippleView.startRipple();
    }

    public void hideRipple() {
        // Stops the ripple before hiding it.
        rippleView.stopRipple();
        if (rippleView.getVisibility() == View.VISIBLE) {
            rippleView.setVisibility(View.GONE);
        }
    }

    /**
     * Status 2 styles the panel as banned and bans the start button; status 1 uses the same
     * styling but leaves the button unbanned. Any other status clears the banned look. A color of
     * -1 picks the default red for 2 or grey for 1.
     */
    public void updateState(int newStatus, int color) {

        switch (newStatus) {
            case 2:
                bannedState = true;
                startButton.setBanned(true);

                if(color == -1) {
                    setStatusInfoStyle(ResourcesHelper.getColor(context, R.color.home_bottomsheet_warning_info_red));
                } else {
                    setStatusInfoStyle(color);
                }
                break;
            case 1:
                bannedState = true;
                startButton.setBanned(false);
                if (color == -1) {
                    setStatusInfoStyle(ResourcesHelper.getColor(context, R.color.home_bottomsheet_warning_info_grey));
                } else {
                    setStatusInfoStyle(color);
                }
                break;
            default:
                // Nothing to undo when not banned. Otherwise the flag is cleared first, because
                // the theme callbacks return early while it is still set.
                if (!bannedState) return;
                bannedState = false;
                startButton.setBanned(false);
                if (DarkModeManager.getInstance().getDarkMode()) {
                    stateListener.apply();
                } else {
                    stateListener.revert();
                }
                break;

        }

    }

    private void setStatusInfoStyle(int color) {
        setBgColor(color);
        expandButton.setBackground(ResourcesHelper.getDrawable(context, R.drawable.bg_controlpanel_up_banned_selector));
        settingButton.setBackground(ResourcesHelper.getDrawable(context, R.drawable.bg_controlpanel_setting_banned_selector));
    }


    /**
     * Day and night restyle hooks registered with the dark mode manager; both return early while
     * banned, so banned colors survive theme changes.
     */
    private ViewAction stateListener = new ViewAction() {
        @Override
        public void apply() {
            if (bannedState) return;
            setBgColor(ResourcesHelper.getColor(context, R.color.home_control_panel_night));
            expandButton.setBackground(ResourcesHelper.getDrawable(context, R.drawable.bg_controlpanel_up_night_selector));
            settingButton.setBackground(ResourcesHelper.getDrawable(context, R.drawable.bg_controlpanel_setting_night_selector));
        }

        @Override
        public void revert() {
            if (bannedState) return;
            setBgColor(ResourcesHelper.getColor(context, R.color.white));
            expandButton.setBackground(ResourcesHelper.getDrawable(context, R.drawable.bg_controlpanel_up_day_selector));
            settingButton.setBackground(ResourcesHelper.getDrawable(context, R.drawable.bg_controlpanel_setting_day_selector));
        }
    };

    public void setDrawerState(boolean isDrawerOpen) {
        rippleView.setDrawerOpened(isDrawerOpen);
    }

    /**
     * Tints a GradientDrawable background in place, keeping its corner shape; any other background
     * is replaced by a plain color. A color of 0 is logged before it is applied.
     */
    public void setBgColor(int color) {
        if (color == 0)
            DriverLogger.getInstance().d4("ControlPanelView set Color: color " + color);

        Drawable root = findViewById(R.id.control_panel_root).getBackground();
        if (root instanceof GradientDrawable) {
            GradientDrawable radiusBg = (GradientDrawable) root;
            AssitHookUtil.setColor(radiusBg, color);
            findViewById(R.id.control_panel_root).setBackground(radiusBg);
        } else {
            findViewById(R.id.control_panel_root).setBackgroundColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides any showing tips and drops the controller, so a later showGuide builds a new one.
        EndOffTipsController helper = guideHelper;
        if (helper != null) {
            helper.hide();
            guideHelper = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Reads the changed view's own visibility, which may be this panel or an ancestor; any
        // non-visible state hides the tips.
        if (changedView.getVisibility() != View.VISIBLE) {
            Log.d(getClass().getSimpleName(), "onVisibilityChanged: " + changedView.getClass().getName() + ": " + (changedView.getVisibility() == View.VISIBLE ? " visible" : "invisible"));
            if (guideHelper != null) {
                guideHelper.hide();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public ControlPanelView getView() {
        return this;
    }

}

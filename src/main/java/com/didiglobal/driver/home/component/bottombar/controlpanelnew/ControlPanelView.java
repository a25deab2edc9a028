/*
 * Builds the driver home page's bottom control panel from an inflated layout pinned to the
 * parent's bottom, and wires up its assistant, trip-picker and start buttons. A click on the
 * assistant area posts an event on the EventBus. The setting area routes through DRouter, and the
 * caller supplies the start button's listener. A DarkModeManager listener swaps the panel color
 * and button backgrounds between night and day, and a SwitchController listener toggles the
 * trip-center button's selected state. The assistant guide tip is created lazily and hidden when
 * the view is detached or hidden.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.util.ResourceUtil;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.OpenDrawerEvent;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.darkmode.DarkModeManager.ViewAction;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;

import org.greenrobot.eventbus.EventBus;

public class ControlPanelView extends RelativeLayout implements PageView<ControlPanelView> {

    private final Context context;

    private ViewGroup assistantLayout;
    private ImageButton assistantButton;
    private ViewGroup settingLayout;
    private ImageButton tripCenterButton;
    private ControlPanelStartBtn startButton;
    private OfflineTipsHelper assistantGuide;
    private RippleSurfaceViewNewV2 rippleView;
    private View settingRedDot;

    /**
     * Stays empty until setPickerSource is called, and the setting click does nothing while it is
     * empty.
     */
    private String tripPickerSource = "";

    public ControlPanelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Runs from the constructor, so every view field is set before any caller reaches the public
     * methods; each id looked up below must exist, or the listener calls that follow would throw
     * on a null view.
     */
    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        // The layout is created with this view passed as its parent, and the lookups below expect
        // its ids among this view's children.
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.homepage_control_panelv3_layout);

        rippleView = findViewById(R.id.ripple);
        assistantLayout = findViewById(R.id.rl_assistant);
        assistantLayout.setOnClickListener(this::onAssistantClick);
        assistantButton = findViewById(R.id.ib_assistant);

        settingLayout = findViewById(R.id.settingRoot);
        settingLayout.setOnClickListener(this::onSettingClick);
        tripCenterButton = findViewById(R.id.ib_trip_center);
        startButton = findViewById(R.id.startFrame);
        // The start button gets a method reference rather than the view itself, so it reads the
        // assistant button each time it asks for it.
        startButton.setViewRoot(this::getAssistantButton);
        settingRedDot = findViewById(R.id.control_panel_setting_icon_red);

        // themeListener is set by a field initializer, which runs before this constructor body, so
        // it is already non-null when registered here.
        DarkModeManager.instance.register(this, themeListener);

        // Enabling marks the trip-center button selected and activating clears it; a false value
        // in either callback leaves the state as it is.
        SwitchController.getInstance().addStateListener(new SwitchControllerService.StateListener() {

            @Override
            public void onEnabledChanged(boolean enabled) {
                if (enabled) {
                    tripCenterButton.setSelected(true);
                }
            }

            @Override
            public void onActiveChanged(boolean active) {
                if (active) {
                    tripCenterButton.setSelected(false);
                }
            }
        });
    }

    /**
     * apply sets the night colors and revert sets the day ones; both touch the same three targets,
     * so each mode switch overwrites the previous look completely.
     */
    private ViewAction themeListener = new ViewAction() {
        @Override
        public void apply() {
            setBgColor(ResourceUtil.getColor(context, R.color.home_control_panel_night_v2));
            assistantButton.setBackground(ResourceUtil.getDrawable(context,R.drawable.bg_controlpanel_assistant_night_selector));
            tripCenterButton.setBackground(ResourceUtil.getDrawable(context,R.drawable.bg_controlpanel_trip_center_night_selector));
        }

        @Override
        public void revert() {
            setBgColor(ResourceUtil.getColor(context,R.color.white));
            assistantButton.setBackground(ResourceUtil.getDrawable(context,R.drawable.bg_controlpanel_assistant_day_selector));
            tripCenterButton.setBackground(ResourceUtil.getDrawable(context,R.drawable.bg_controlpanel_trip_center_day_selector));
        }
    };

    private void onAssistantClick(View view) {
        // The analytics call records whether the setting red dot was showing at the moment of the
        // click.
        OmegaUtil.trackSidebarUnfoldClick(isSettingRedDotVisible());
        // The home view opens the assistant on this event.
        EventBus.getDefault().post(new OpenDrawerEvent(true));
    }

    private void onSettingClick(View view) {
        OmegaUtil.trackTripPickerClick();
        // The source is used as a DRouter route, and the extra source_trip_picker is set to 1.
        if (!TextUtils.isEmpty(tripPickerSource)) {
            DRouter.build(tripPickerSource)
                    .putExtra("source_trip_picker", 1)
                    .start(getContext());
        }
    }

    private View getAssistantButton() {
        return assistantButton;
    }

    public void setTripCenterVisibility(int visibility) {
        tripCenterButton.setVisibility(visibility);
        // The shared ControlPanelStateManager is refreshed after every visibility change.
        ControlPanelStateManager.INSTANCE.getLazyInstance().refresh();
    }

    public void setPickerSource(String source) {
        tripPickerSource = source;
    }

    public void setSettingRedDotVisible(boolean visible) {
        if (settingRedDot != null) {
            settingRedDot.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public boolean isSettingRedDotVisible() {
        return settingRedDot != null && settingRedDot.getVisibility() == VISIBLE;
    }

    public void setOnStartOnlineListener(View.OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }

    public void showAssistantGuide() {
        // The helper is created once and reused, and the isTipsShowing check keeps a repeated call
        // from showing the tip again while it is up.
        if (assistantGuide == null) {
            assistantGuide = new OfflineTipsHelper(assistantButton, context);
        }
        if (!assistantGuide.isTipsShowing()) {
            assistantGuide.showTips();
        }
    }

    public void clickStartButton() {
        startButton.performClick();
    }

    public void hideSettingRedDot() {
        settingRedDot.setVisibility(INVISIBLE);
    }

    public void startRipple() {
        // The ripple view is made visible before it starts, and stopRipple sets it to GONE after
        // stopping, so it only takes layout space while running.
        if (rippleView.getVisibility() == View.GONE) {
            rippleView.setVisibility(View.VISIBLE);
        }
        rippleView.startRipple();
    }

    public void stopRipple() {
        rippleView.stopRipple();
        if (rippleView.getVisibility() == View.VISIBLE) {
            rippleView.setVisibility(View.GONE);
        }
    }

    public void setBannedStatus(boolean banned) {
        startButton.setBanned(banned);
    }

    public void setBgColor(int color) {
        // A zero color is logged but still applied; zero is fully transparent black.
        if (color == 0) {
            DriverLogger.getInstance().d4("ControlPanelView set Color: color " + color);
        }
        Drawable background = findViewById(R.id.control_panel_root).getBackground();
        // A GradientDrawable background is recolored through AssitHookUtil and set back, and any
        // other background is replaced by a plain color.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            AssitHookUtil.setColor(gradientDrawable, color);
            findViewById(R.id.control_panel_root).setBackground(gradientDrawable);
        } else {
            findViewById(R.id.control_panel_root).setBackgroundColor(color);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the helper means the next showAssistantGuide builds a new one for the
        // reattached view.
        if (assistantGuide != null) {
            assistantGuide.hideTips();
            assistantGuide = null;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // When the changed view is not visible, a showing guide tip is hidden before the
        // superclass handles the change.
        if (changedView.getVisibility() != VISIBLE) {
            Log.d(this.getClass().getSimpleName(), "onVisibilityChanged: " + changedView.getClass().getName() + ": "
                    + (changedView.getVisibility() == VISIBLE ? " visible" : "invisible"));
            if( assistantGuide != null) {
                assistantGuide.hideTips();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public ControlPanelView getView() {
        return this;
    }

}

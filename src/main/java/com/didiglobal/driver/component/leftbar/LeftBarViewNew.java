/*
 * Builds the bar of map buttons at the bottom-start corner: a reset button that fades in and out
 * and, when the home revision flag is on, a switch button. Clicks become bus events, and the
 * presenter drives this view through setResetVisible, setLayoutParamsDependsOnSFLayout,
 * showSwitchGuideBubble and dismissBubble. The guide bubble sits above the switch button and
 * follows it on each draw. It closes after five seconds, when the anchor detaches, or on request,
 * and its draw listener is removed when it closes.
 */
package com.didiglobal.driver.component.leftbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.sdk.log.thread.MainThreadPoster;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.MapResetEvent;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.common.mvp.ContainerView;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.state.MenuState;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.lambo.ReporterFactory;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.didiglobal.ui.tips.TipsPopupWindow;
import com.garvidor.didi.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LeftBarViewNew extends LinearLayout implements View.OnClickListener, ContainerView<LeftBarViewNew, LinearLayout> {

    /**
     * Smallest bottom margin the bar may have, in pixels for the current density.
     */
    private static final int DEFAULT_BOTTOM_MARGIN = ScreenUtils.dpToPx(64.0F);

    private ImageView switchView;
    private ImageView resetView;
    private ValueAnimator showResetAnimator;
    private ValueAnimator hideResetAnimator;
    /**
     * Weak handle to the last guide bubble shown, read by dismissBubble; null until the first
     * bubble.
     */
    WeakReference<TipsPopupWindow> tipsRef;

    public LeftBarViewNew(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Layout params are set before inflation; 0 starts the bar at the 64dp floor.
        setLayoutParamsDependsOnSFLayout(0);
        ViewFactoryWrapper.getInstance().createView(getContext(), this, R.layout.component_home_left_bar);
        // The switch button is wired up only when the revision flag is on; otherwise switchView
        // stays null and showSwitchGuideBubble returns early.
        if (HomeRevisionHelper.isHomeRevisionEnabled()) {
            switchView = findViewById(R.id.home_switch);
            DarkModeManager.instance.register(
                    switchView,
                    new ImageDrawable(
                            switchView,
                            getContext().getResources().getDrawable(R.drawable.homepage_home_switch_new_icon_night_mode_selector)
                    )
            );
            switchView.setOnClickListener(this);
            switchView.setVisibility(View.VISIBLE);
            HomeOmegaUtil.trackSwitchVersionIconExposure();
        }
        resetView = findViewById(R.id.reset);
        DarkModeManager.instance.register(
                resetView,
                new ImageDrawable(
                        resetView,
                        getContext().getResources().getDrawable(R.drawable.homepage_map_reset_icon_night_mode_selector)
                )
        );
        resetView.setOnClickListener(this);

        // The show fade makes the button visible when it starts, and the hide fade sets it GONE
        // when it ends, so visibility follows the last fade. setResetVisible relies on this.
        showResetAnimator = ObjectAnimator.ofFloat(resetView, "alpha", 0f, 1f);
        showResetAnimator.setDuration(200);
        showResetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                resetView.setVisibility(VISIBLE);
            }
        });
        hideResetAnimator = ObjectAnimator.ofFloat(resetView, "alpha", 1f, 0f);
        hideResetAnimator.setDuration(200);
        hideResetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetView.setVisibility(GONE);
            }
        });
    }

    /**
     * 保证left bar的最小bottom margin是64dp
     */
    private int clampBottomMargin(int bottomMargin) {
        // Returns the larger of the input and 64dp: at density 3, an input of 0, 90px or a
        // negative value gives 192px, while 300px stays 300px.
        if (bottomMargin == 0) {
            return DEFAULT_BOTTOM_MARGIN;
        }
        return bottomMargin > DEFAULT_BOTTOM_MARGIN ? bottomMargin : DEFAULT_BOTTOM_MARGIN;
    }

    protected void setLayoutParamsDependsOnSFLayout(int bottomMargin) {
        bottomMargin = clampBottomMargin(bottomMargin);
        // New FrameLayout params are built on each call, with wrap content, bottom-start gravity
        // and a 4dp start margin, so only the bottom margin changes between calls.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.bottomMargin = bottomMargin;
        params.setMarginStart(ScreenUtils.dpToPx(4.0F));
        setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks on a button that is not VISIBLE are ignored; a fading-out reset button stays
        // VISIBLE until its fade ends.
        if (v.getVisibility() != VISIBLE) {
            return;
        }

        final int id = v.getId();
        if (id == R.id.reset) {
            // Reset posts a map reset event and then hides itself; the presenter shows it again on
            // a map ready or card status event.
            EventBus.getDefault().post(new MapResetEvent());
            // 地图复位点击埋点
            OmegaUtil.trackCurrentPositionClick();
            setResetVisible(false);
        } else if (id == R.id.home_switch) {
            HomeOmegaUtil.trackSwitchVersionIconClick();
            EventBus.getDefault().post(new MenuState());
        }
    }

    /**
     * Fades the reset button toward the requested state, first ending any opposite fade so that
     * fade's end state applies. Trace for true during a hide fade: end() jumps alpha to 0 and sets
     * GONE, so the visibility check passes and the show fade starts. A repeated true while already
     * VISIBLE starts nothing, but each true call still records an exposure.
     */
    public void setResetVisible(boolean visible) {
        if (visible) {
            HomeOmegaUtil.trackCurrentPositionExposure();
            if (hideResetAnimator.isRunning()) {
                hideResetAnimator.end();
            }
            if (!showResetAnimator.isRunning() && resetView.getVisibility() != VISIBLE) {
                showResetAnimator.start();
            }
        } else {
            if (showResetAnimator.isRunning()) {
                showResetAnimator.end();
            }
            if (!hideResetAnimator.isRunning() && resetView.getVisibility() == VISIBLE) {
                hideResetAnimator.start();
            }
        }
    }

    public void showSwitchGuideBubble() {
        try {
            // switchView is null when the revision flag is off, so get() returns null and no
            // bubble is shown.
            WeakReference<View> anchorRef = new WeakReference<>(switchView);
            View v = anchorRef.get();
            if (v == null) {
                return;
            }
            Context ctx = v.getContext();
            if (ctx == null || v.getVisibility() != View.VISIBLE) {
                return;
            }
            // Checked after the view tests, so the 24-hour slot is consumed only when the anchor
            // can actually show the bubble.
            if (!LeftBarPresenter.shouldShowSwitchGuide()) {
                return;
            }
            TipsPopupWindow tips = new TipsPopupWindow(ctx);
            tipsRef = new WeakReference<>(tips);
            tips.setBgColor(R.color.driver_color_common_black);
            tips.setOutsideTouchable(false);
            // click listener
            tips.setOnTipClickListener(LeftBarViewNew::onGuideBubbleClick, true);
            String text = TextUtil.getString(R.string.GDriver_homepage_ovbh_UxMl);
            tips.setText(text);
            View anchor = v;
            // If the anchor leaves the window, the bubble is dismissed and this listener removes
            // itself, so it fires once.
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    try {
                        anchor.removeOnAttachStateChangeListener(this);
                        dismissBubble();
                    } catch (Exception ignored) {
                    }
                }
            });
            // The x offset is -6dp left-to-right and +6dp right-to-left; the y offset is 10dp
            // upward in both.
            int xOffset = (ResourceUtils.isRtl() ? -1 : 1) * ScreenUtils.dpToPx(-6.0F);
            int yOffset = ScreenUtils.dpToPx(-10.0F);
            tips.showAboveStart(v, xOffset, yOffset);
            // dismiss
            LeftBarViewNew self = this;
            // Dismisses after 5000 ms; this does nothing if the bubble has already closed.
            MainThreadPoster.postDelayed(self::dismissBubbleOnTimeout, 5000L);
            // reposition directly
            ViewTreeObserver.OnDrawListener drawListener = () -> self.repositionBubbleOnDraw(anchor, tips);
            v.getViewTreeObserver().addOnDrawListener(drawListener);
            tips.setOnDismissListener(() -> removeDrawListener(anchor, drawListener));
            // omega
            HomeOmegaUtil.trackNewbieGuideBubblesExposure("switch_version");
        } catch (Exception e) {
            // Any failure while building or showing the bubble is reported with the exception text
            // rather than thrown.
            HashMap<String, Object> map = new HashMap<>();
            map.put("exception_simple_trace", e.toString());
            ReporterFactory.createDefault().logEventWithParams("2023首页改版", "老首页气泡展示异常", map);
        }
    }

    private static void onGuideBubbleClick(View v) {
        HomeOmegaUtil.trackNewbieGuideBubblesClick("switch_version");
    }

    private void dismissBubbleOnTimeout() {
        dismissBubble();
    }

    private void repositionBubbleOnDraw(View anchor, TipsPopupWindow tips) {
        positionBubble(anchor, tips);
    }

    private static void removeDrawListener(View v, ViewTreeObserver.OnDrawListener listener) {
        try {
            v.getViewTreeObserver()
                    .removeOnDrawListener(listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Places the bubble above the anchor using the anchor's screen position and the bubble's
     * measured size. At density 3, left-to-right, an anchor at x 100 gives 100 + 18 = 118.
     * Right-to-left, an anchor at x 900 with width 120 and a bubble 300 wide gives 900 + 120 - 300
     * - 18 = 702. y is the anchor top minus the bubble height minus 10dp, so 1500 - 90 - 30 =
     * 1380.
     */
    private void positionBubble(View anchor, TipsPopupWindow tips) {
        try {
            if (anchor == null || tips == null || !tips.isShowing()) {
                return;
            }

            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);

            int bubbleWidth = tips.getContentView().getMeasuredWidth();
            int bubbleHeight = tips.getContentView().getMeasuredHeight();

            int xOffset = ScreenUtils.dpToPx(-6.0F);
            int yOffset = ScreenUtils.dpToPx(-10.0F);

            int dir = ResourceUtils.isRtl() ? 1 : -1;
            int xOffsetDirected = xOffset * (dir);

            int x;
            if (ResourceUtils.isRtl()) {
                // RTL：从左侧对齐变成减去内容宽度再加偏移
                x = loc[0] + anchor.getWidth() - bubbleWidth + xOffsetDirected;
            } else {
                x = loc[0] + xOffsetDirected;
            }

            int y = loc[1] - bubbleHeight + yOffset;

            tips.update(x, y, -1, -1);
        } catch (Exception e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("exception_simple_trace", e.toString());
            ReporterFactory.createDefault().logEventWithParams("2023首页改版", "老首页气泡定位异常", map);

        }
    }

    public void dismissBubble() {
        // Does nothing when no bubble was shown, when the bubble was collected, or when it is
        // already closed.
        final TipsPopupWindow tips = tipsRef != null ? tipsRef.get() : null;
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }

    @Override
    public LinearLayout getContainer() {
        return this;
    }

    @Override
    public LeftBarViewNew getView() {
        return this;
    }
}

/*
 * Drives the bottom status bar of an in-service order screen: it inflates its layout into itself
 * and renders the title and message with brace-marked highlights. It hosts a countdown or a circle
 * timer, a message box, a bargain wait bar, and either the normal content or the navigation
 * content. A presenter, passed in through setPresenter, must be set before the pull bar is clicked
 * or showArrivingStatus runs, because both call it without a null check. Day/night colours are
 * kept by registering night-variant drawables and colours with DarkModeManager each time content
 * changes. The countdown fields are shared by startTimer, showExpandedInfo and
 * onDetachedFromWindow, and the remaining time is mirrored into
 * OrderStatusHelper.remainingSeconds.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.didi.apollo.switches.ApolloConfig;
import com.didi.gsui.orderflow2.common.OrderStatusHelper;
import com.didi.gsui.orderflow2.common.comp.statusbar.bargain.BargainWaitBarView;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.GuidePopManager;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.GuidePopManager2;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.MapReportGuidePop;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.NavGuidePop;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.TripDetailAttachGuide;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.TripDetailAttachGuideBehavior;
import com.didi.gsui.orderflow2.common.comp.statusbar.guidepop.TripDetailGuidePop;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.EtaEdaMsgView;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.NavViewHelper;
import com.didi.gsui.orderflow2.common.comp.statusbar.navview.StatusBarNavContentView;
import com.didi.gsui.orderflow2.common.view.CircleProgressDrawable;
import com.didi.sdk.guide.config.GuideArrowConfig;
import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction;
import com.didichuxing.driver.orderflow.common.finish.StatusFilter;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.ui.DarkModeHelper;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.didiglobal.driver.guide.GuideController;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.WayPointInfo;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Arrays;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class StatusBarView extends LinearLayout implements IStatusBarView {
    private RelativeLayout statusBarLayout;
    // 穿梭条
    private ImageView pullBarIcon;
    private TextView msgView;
    // 标题栏
    private TextView titleView;

    private LinearLayout msgBoxContainer;
    private LinearLayout bargainMsgBoxContainer;
    private LinearLayout timerContainer;
    /**
     * Created by stopTimer; whether it is shown is what isTripCardFolded reports.
     */
    private CircleTimerView circleTimerView;
    // 提醒用户滑动穿梭条的蒙板
    private PulseDrawable pullHintDrawable = new PulseDrawable();
    /**
     * Created only in showArrivingStatus when the pull-drag guide has not been marked shown; null
     * otherwise, so setNavVisible checks it before use.
     */
    private GuideController guideHelper;
    /**
     * Set by initGuidePop; used to dismiss the trip-detail tip on a trip-info click and in
     * refreshIcon.
     */
    private TripDetailGuidePop tripGuideController;
    /**
     * Colour inserted by highlightText around brace-enclosed parts of the title and message.
     */
    private String highlightColor;
    private View handleView;
    private StatusBarPresenter2 presenter;

    /**
     * Countdown state below is rebuilt on every startTimer call, and the handler is replaced each
     * time; showExpandedInfo stops the previous run first.
     */
    private CircleProgressDrawable countdownDrawable;
    private TextView timerTextView;
    private Handler handler;
    private Runnable countdownRunnable;
    /**
     * Counts down by one per one-second tick and is what the timer text shows.
     */
    private long remainingSeconds;

    private ImageView tripInfoIcon;
    private ImageView newOrderIcon;

    private EtaEdaMsgView etaEdaMsgView;

    /**
     * Null until initGuidePop runs, so every guide-pop delegate below is a no-op before the
     * arriving flow starts.
     */
    private GuidePopManager guidePopManager;
    /**
     * Set only when showTripDetailGuide finds its anchor; hideRouteMsg dismisses it.
     */
    private TripDetailAttachGuide tripDetailAttachGuide;

    /**
     * After setNavVisible, exactly one of these two views is visible.
     */
    private StatusBarNavContentView navContentView;
    private View normalContentView;

    /**
     * Each of the three constructors inflates and binds the child views through initViews, so the
     * fields are non-null once construction finishes.
     */
    public StatusBarView(Context context) {
        super(context);
        initViews(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        bindViews(context, this);
    }

    /**
     * Inflates into this view itself, so the findViewById calls below search the just-inflated
     * children. Every public setter relies on these fields being bound here.
     */
    private void bindViews(Context context, ViewGroup parent) {
        inflate(context, R.layout.layout_order_serving_status_bar, parent);
        navContentView = findViewById(R.id.status_bar_nav_content);
        normalContentView = findViewById(R.id.status_bar_normal_content);
        msgBoxContainer = (LinearLayout) findViewById(R.id.msg_box_container);
        DarkModeHelper.applyToView(msgBoxContainer);
        bargainMsgBoxContainer = (LinearLayout) findViewById(R.id.bargaining_msg_box_container);
        DarkModeHelper.applyToView(bargainMsgBoxContainer);
        statusBarLayout = (RelativeLayout) findViewById(R.id.status_bar_layout);
        timerContainer = (LinearLayout) findViewById(R.id.timer_container);

        pullBarIcon = (ImageView) findViewById(R.id.iv_pull_bar);
        // A click goes to the presenter, which must already be set by setPresenter.
        pullBarIcon.setOnClickListener(this::onPullBarClick);

        titleView = (TextView) findViewById(R.id.tv_title);
        msgView = (TextView) findViewById(R.id.tv_msg);
        tripInfoIcon = (ImageView) findViewById(R.id.iv_in_trip_info);
        newOrderIcon = (ImageView) findViewById(R.id.new_order_icon);
        etaEdaMsgView = findViewById(R.id.eta_eda_msg);

        statusBarLayout.setBackgroundResource(R.drawable.global_bottom_drawer_bg_round);
        DarkModeHelper.applyToView(statusBarLayout);

        highlightColor = "#FF7226";
        handleView = findViewById(R.id.status_bar_handle);

        // 维护白天黑夜模式
        Drawable backgroundDrawable = getContext().getResources().getDrawable(R.drawable.global_bottom_drawer_bg_round_dark);
        DarkModeHelper.applyToDrawable(backgroundDrawable);
        DarkModeManager.instance.register(tripInfoIcon,
                new ImageDrawable(tripInfoIcon, context.getResources().getDrawable(R.drawable.icon_order_serving_trip_info_night)));
        DarkModeManager.instance.register(statusBarLayout, new PaddedBackground(statusBarLayout, backgroundDrawable));
        DarkModeManager.instance.register(handleView, new PaddedBackground(handleView, getContext().getResources().
                getDrawable(R.drawable.gd_home_xpopup_handler_light)));
    }

    private void onPullBarClick(View view) {
        presenter.toggleTripCard();
    }

    @Override
    public void setTripInfoOnClickListener(View.OnClickListener listener) {
        // Wraps the caller's listener so that a trip-info click also dismisses and records the
        // trip-detail guide, if initGuidePop has created one.
        tripInfoIcon.setOnClickListener(v -> {
            listener.onClick(v);
            if (tripGuideController != null) {
                tripGuideController.dismissAndRecord();
            }
        });
    }

    @Override
    public void setBroadcastVisible(boolean visible) {
        newOrderIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setPresenter(StatusBarPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        // 未展示耗时/距离且标题不为空时才显示标题
        titleView.setVisibility(etaEdaMsgView.isVisibleNow() || TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // The day colour is set here on every call; the night colour is registered below,
        // replacing any earlier registration for this view.
        titleView.setTextColor(getContext().getResources().getColor(R.color.color_text_333333));

        // Reads the message view's current text, so calling setMsg before setTitle gives the right
        // line limit; for example, an empty message gives the title two lines.
        if (TextUtils.isEmpty(msgView.getText())) {
            // 没有副标题时标题最多显示两行
            titleView.setMaxLines(2);
        } else {
            titleView.setMaxLines(1);
        }
        // Braces in the title become highlighted bold spans, and newlines become line breaks.
        titleView.setText(Html.fromHtml(highlightText(title, highlightColor)));
        // 支持动态换色
        DarkModeManager.instance.register(titleView, DarkModeManager.combine(Arrays.asList(
                new TextColor(titleView, getContext().getResources().getColor(R.color.color_white_a)))));
    }

    @Override
    public void setMsg(String msg) {
        // An empty or null message hides the view, which in turn lets the next setTitle use two
        // lines.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        msgView.setTextColor(getContext().getResources().getColor(R.color.color_text_666666));
        msgView.setText(Html.fromHtml(highlightText(msg, highlightColor)));
        // 支持动态换色
        DarkModeManager.instance.register(msgView, DarkModeManager.combine(Arrays.asList(
                new TextColor(msgView, getContext().getResources().getColor(R.color.color_go_pick_dark_text)))));
    }

    @Override
    public void startTimer(long second, OnTimerFinishListener listener) {
        if (second < 0) {
            return;
        }
        showExpandedInfo();
        // Also removes a circle timer left by stopTimer, although that timer is not stopped here.
        timerContainer.removeAllViews();
        timerTextView = new GlobalTextView(getContext());
        timerTextView.setGravity(Gravity.CENTER);
        timerTextView.setTextSize(14);
        timerTextView.setTextColor(Color.parseColor("#5082FF"));
        timerTextView.setWidth(ScreenUtils.dpToPx(44));
        timerTextView.setHeight(ScreenUtils.dpToPx(44));
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        timerTextView.setTypeface(typeface);

        countdownDrawable = new CircleProgressDrawable(getContext());
        countdownDrawable.setCurrentColor(Color.parseColor("#5082FF"));
        // The countdown is posted before the drawable's progress animation, which runs over the
        // full `second` span if not already running.
        startCountdown(second, listener);

        timerTextView.setBackgroundDrawable(countdownDrawable);
        if (!countdownDrawable.isRunning()) {
            countdownDrawable.startProgressAnimation(second);
        }
        LinearLayout.LayoutParams params = new LayoutParams(ScreenUtils.dpToPx(44), ScreenUtils.dpToPx(44));
        timerContainer.addView(timerTextView, params);
    }

    /**
     * Starts one below the requested time, clamped at zero, and posts the first tick at once. For
     * example, time 90 shows 1:29 immediately, then 1:28 a second later, and so on down to 0:00. A
     * time of 0 or 1 shows 0:00 and finishes on the first tick.
     */
    private void startCountdown(long time, OnTimerFinishListener listener) {
        remainingSeconds = Math.max(time - 1, 0);
        // A Handler created this way posts to the looper of the calling thread, so startTimer must
        // run on a thread with a looper, normally the UI thread.
        handler = new Handler();

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                int minutes = (int) (remainingSeconds / 60);
                int seconds = (int) (remainingSeconds % 60);
                // Only the seconds are zero-padded, so 125 seconds shows 2:05 and 600 shows 10:00.
                String text = minutes + ":" + (seconds <= 9 ? "0" + seconds : seconds);
                timerTextView.setText(text);

                Log.d("jin_", "time= " + remainingSeconds);
                // At zero the handler stops reposting, the progress drawable stops and the
                // listener fires once.
                if (remainingSeconds == 0) {
                    Log.d("jin_", "end" + remainingSeconds);
                    handler.removeCallbacks(this);
                    countdownDrawable.stop();
                    listener.finish();
                } else {
                    // Copied before decrementing, so the static value equals the number currently
                    // displayed; it is not written at zero.
                    OrderStatusHelper.remainingSeconds = remainingSeconds;
                    remainingSeconds -= 1;
                    // Reposts the same runnable, which is why removeCallbacks in showExpandedInfo
                    // can cancel the chain.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(countdownRunnable);
    }

    @Override
    public void stopTimer(long seconds, OnTimerFinishListener listener) {
        timerContainer.removeAllViews();
        circleTimerView = new CircleTimerView(getContext());
        circleTimerView.setProcess(seconds);
        circleTimerView.setTextSize(14);
        circleTimerView.setTextColor(Color.parseColor("#FF912F"));
        circleTimerView.setBackColor(Color.parseColor("#33FF912F"));
        circleTimerView.setForceColor(Color.parseColor("#FF912F"));

        LinearLayout.LayoutParams params = new LayoutParams(ScreenUtils.dpToPx(48), ScreenUtils.dpToPx(48));
        timerContainer.addView(circleTimerView, params);

        circleTimerView.start2(new CircleTimerView.FinishListener() {
            @Override
            public void onFinish() {
                listener.finish();
            }
        });
        //记录剩余等待时长
        OrderStatusHelper.remainingSeconds = circleTimerView.syncRemaining(false);
    }

    @Override
    public void setIcon(boolean isDrag) {
        // The day image and its night variant are chosen from the same flag, so they always match.
        pullBarIcon.setImageResource(isDrag ? R.drawable.icon_order_serving_pull_down : R.drawable.icon_order_serving_pull_up);
        // 维护白天黑夜模式
        if (isDrag) {
            DarkModeManager.instance.register(pullBarIcon,
                    new ImageDrawable(pullBarIcon, getContext().getResources().getDrawable(R.drawable.icon_order_serving_pull_down_night)));
        } else {
            DarkModeManager.instance.register(pullBarIcon,
                    new ImageDrawable(pullBarIcon, getContext().getResources().getDrawable(R.drawable.icon_order_serving_pull_up_night)));
        }
    }

    @Override
    public void setTimerViewShown(boolean isShown) {
        if (isShown) {
            timerContainer.setVisibility(VISIBLE);
            pullBarIcon.setVisibility(INVISIBLE);
        } else {
            timerContainer.setVisibility(GONE);
        }
    }

    @Override
    public boolean isMsgBoxShown() {
        // True only after startTimer has created the countdown text view and that view is
        // currently shown on screen.
        return timerTextView != null ? timerTextView.isShown() : false;
    }

    @Override
    public boolean isTripCardFolded() {
        // True only after stopTimer has created the circle timer and it is shown on screen.
        return circleTimerView != null ? circleTimerView.isShown() : false;
    }

    @Override
    public void showCompactInfo() {
        if (circleTimerView != null) {
            circleTimerView.stop2();
            timerContainer.removeAllViews();
        }
        timerContainer.setVisibility(GONE);
    }

    @Override
    public void showExpandedInfo() {
        if (handler != null && countdownRunnable != null && countdownDrawable != null) {
            handler.removeCallbacks(countdownRunnable);
            countdownDrawable.stop();
        }
    }

    @Override
    public void setPullBtnVisible(boolean isVisible) {
        pullBarIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void showArrivingStatus() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        showTripDetailGuide();
        boolean shouldShowThrowGuide = ImConfigPreferences.getInstance().isGuideShown("gd_serving_v2_status_bar_pull_drag_guide", 1);
        // If the pull-drag guide key reports shown, the queued guide pops start directly.
        // Otherwise the one-time flow runs in this order: the trip card toggles, and after 1000 ms
        // the pull bar is highlighted. When the highlight finishes, the pulse starts 500 ms later.
        // When the highlight is dismissed, initGuidePop runs 500 ms later.
        if (shouldShowThrowGuide) {
            initGuidePop();
        } else {
            guideHelper = new GuideController((Activity) getContext());
            Runnable onGuidePopup = () -> startPullHintAnimation();
            Runnable showHighLight = () -> showGuideHighlight(onGuidePopup);

            guideHelper.setOnFinish(() -> onGuideDismissed(showHighLight, onGuidePopup));
            // Paired with the toggle in onGuideDismissed, which turns the card back when the guide
            // ends.
            presenter.toggleTripCard();
            postDelayed(showHighLight, 1000);
        }
    }

    private void startPullHintAnimation() {
        pullBarIcon.setBackground(pullHintDrawable);
        pullHintDrawable.start();
    }

    /**
     * The arrow sits 44dp below the pull bar's current Y, and tapping the highlighted pull bar
     * dismisses the whole guide.
     */
    private void showGuideHighlight(Runnable onHighlightFinish) {
        guideHelper.addGuide(
                GuideController.defaultBuilder()
                        .setTargetClickable(true)
                        .setTarget(pullBarIcon)
                        .setOnTargetClickListener(this::dismissGuide),
                new GuideArrowConfig((int) pullBarIcon.getY() + ScreenUtils.dpToPx(44)),
                () -> delayRunnable(onHighlightFinish))
                .setDismissAction(this::scheduleGuideStart)
                .show();
    }

    private void dismissGuide(View view) {
        guideHelper.dismiss();
    }

    /**
     * Returns Unit because it is passed where a Kotlin function type is expected.
     */
    private Unit delayRunnable(Runnable runnable) {
        postDelayed(runnable, 500);
        return Unit.INSTANCE;
    }

    /**
     * Returns Unit for the same reason; the guide pops begin 500 ms after the highlight is
     * dismissed.
     */
    private Unit scheduleGuideStart() {
        postDelayed(this::initGuidePop, 500);
        return Unit.INSTANCE;
    }

    /**
     * Cancels the pending highlight and pulse, in case the guide ends before their delays run, and
     * clears the pulse. It then toggles the card back and marks the guide shown, so later calls
     * take the direct branch.
     */
    private Unit onGuideDismissed(Runnable showHighLight, Runnable onGuidePopup) {
        removeCallbacks(showHighLight);
        removeCallbacks(onGuidePopup);
        pullBarIcon.setBackground(null);
        pullHintDrawable.stop();
        presenter.toggleTripCard();
        ImConfigPreferences.getInstance().markGuideShown("gd_serving_v2_status_bar_pull_drag_guide");
        return Unit.INSTANCE;
    }

    @Override
    public void hideStatusBar() {
        if (guidePopManager != null) {
            guidePopManager.hideCurrent();
        }
    }

    @Override
    public void showStatusBar() {
        if (guidePopManager != null) {
            guidePopManager.showCurrent();
        }
    }

    @Override
    public void refreshIcon() {
        if (tripGuideController != null) {
            tripGuideController.dismissTip();
        }
    }

    @Override
    public void hideRouteMsg() {
        if (guidePopManager != null) {
            guidePopManager.dismissCurrent();
        }
        if (tripDetailAttachGuide != null) {
            tripDetailAttachGuide.dismiss();
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        if (guidePopManager != null) {
            guidePopManager.setEnabled(hidden);
        }
    }

    @Override
    public void setMsgBox(View msgBoxView) {
        if (msgBoxView != null) {
            msgBoxContainer.removeAllViews();
            msgBoxContainer.addView(msgBoxView);
        }
    }

    @Override
    public void setEdaEtaMsg(boolean showEdaMsg, String eta, String eda) {
        etaEdaMsgView.setVisibility(showEdaMsg ? VISIBLE : GONE);
        titleView.setVisibility(showEdaMsg ? GONE : VISIBLE);
        if (showEdaMsg) {
            etaEdaMsgView.setEtaEdaText(eta, eda);
        }
        navContentView.updateEta(eta, eda);
    }

    @Override
    public void setMsgBoxVisible(boolean isShow) {
        LayoutParams layoutParams = (LayoutParams) msgBoxContainer.getLayoutParams();
        if (isShow) {
            msgBoxContainer.setVisibility(VISIBLE);
            layoutParams.bottomMargin = -ScreenUtils.dpToPx(14);
        } else {
            msgBoxContainer.setVisibility(GONE);
            layoutParams.bottomMargin = 0;
        }
        msgBoxContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void setHandleVisible(boolean isVisible) {
        if (handleView != null) {
            handleView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void showBargainWaitBar(final UpdateBargainWaitBarAction data) {
        if (data == null) {
            return;
        }

        final LinearLayout contentLayout = bargainMsgBoxContainer;
        if (!data.isShow) {
            if (contentLayout != null) {
                StatusFilter.Companion.getInstance().setFilterState(false, -2);
                contentLayout.setVisibility(GONE);
                contentLayout.removeAllViews();
            }
            return;
        }

        if (data.bargainCountdown <= 0) {
            AnalysisReporter2.getInstance().report(false, true,
                    null, "wait_bar_time_err", new ExtraParams2(data.orderId, String.valueOf(data.bargainCountdown)));
            return;
        }

        final Context context = getContext();
        if (context == null || contentLayout == null) {
            return;
        }

        BargainWaitBarView barView = new BargainWaitBarView(context);
        contentLayout.removeAllViews();
        contentLayout.setVisibility(VISIBLE);
        barView.bindWaitData(data);
        contentLayout.addView(barView);
    }

    private void initGuidePop() {
        // Builds a new manager on every call, replacing the previous one. Two guides are queued as
        // normal and one as high priority, and then the first guide is shown.
        GuidePopManager2 popManager = new GuidePopManager2();
        guidePopManager = popManager;
        TripDetailGuidePop tripDetailGuide = new TripDetailGuidePop(popManager, this, tripInfoIcon);
        tripGuideController = tripDetailGuide;
        this.guidePopManager.enqueueNormal(tripDetailGuide);

        NavGuidePop navGuide = new NavGuidePop(guidePopManager, this, null);
        this.guidePopManager.enqueueNormal(navGuide);

        MapReportGuidePop mapReportGuide = new MapReportGuidePop(guidePopManager, this, null);
        this.guidePopManager.enqueueHighPriority(mapReportGuide);

        guidePopManager.showNextGuide();
    }

    /**
     * Releases the guide pops and stops the timers when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running countdown the same way showExpandedInfo does; the circle timer and guide
        // pops are stopped next.
        showExpandedInfo();
        if (circleTimerView != null) {
            circleTimerView.stop2();
        }
        if (guidePopManager != null) {
            guidePopManager.clear();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Each "{" opens a bold span in the highlight colour and each "}" closes it, for example "in
     * {5} min" becomes "in <font color='...'><b>5</b></font> min". Newlines become <br>, and null
     * or empty text is returned as is.
     */
    private String highlightText(String text, String highlightColor) {
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("{", "<font color='" + highlightColor + "'><b>").replace("}", "</b></font>");
            text = text.replace("\n", "<br>");
        }
        return text;
    }

    /**
     * Runs only when the config switch is on, the guide has not been shown, and the current order
     * has valid waypoints. The root view must also contain the bottom container holding the attach
     * guide's anchor id. The current order is dereferenced without a null check, so one must
     * exist.
     */
    private void showTripDetailGuide() {
        if (!ApolloConfig.getInstance().isIntravelCardGuideEnabled() || TripDetailGuidePop.Companion.hasBeenShown()) {
            return;
        }
        WayPointInfo wayPointInfo = OrderManager.getInstance().getCurrentOrder().way_point_info;
        if (wayPointInfo == null || wayPointInfo.getValidWayPoints().isEmpty()) {
            return;
        }
        CoordinatorLayout bottomContainer = getRootView().findViewById(R.id.layout_bottom_container);
        int topOffset = 0;
        View anchor = null;
        // Presence is checked with the attach guide's anchor id, but positioning uses the bottom
        // sheet container, offset by the status bar height.
        if (bottomContainer != null && bottomContainer.findViewById(TripDetailAttachGuide.getAnchorViewId()) != null) {
            anchor = bottomContainer.findViewById(R.id.bottom_sheet_container);
            topOffset = StatusBarUtils.getStatusBarHeight();
        } else {
            bottomContainer = null;
        }
        if (bottomContainer == null || anchor == null) {
            return;
        }
        // The guide is added to the coordinator with a behavior tied to the anchor and offset, and
        // its message is shown with a duration argument of 6000L.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setBehavior(new TripDetailAttachGuideBehavior(anchor, topOffset));
        tripDetailAttachGuide = new TripDetailAttachGuide(getContext());
        bottomContainer.addView(tripDetailAttachGuide, layoutParams);
        tripDetailAttachGuide.showMessage(getResources().getString(R.string.GDriver_point_Click_to_yubb), 6000L);
    }

    @Override
    public void setNavVisible(boolean isShow) {
        if (navContentView == null || normalContentView == null) {
            return;
        }

        navContentView.setVisibility(isShow ? VISIBLE : GONE);
        normalContentView.setVisibility(isShow ? GONE : VISIBLE);
        if (isShow && guideHelper != null && guideHelper.isShowing()) {
            guideHelper.dismiss();
            //关闭guide tips
            EventBus.getDefault().post(new NavViewHelper());
        }
        if (isShow) {
            navContentView.showGuideTips();
        }
    }

    @Override
    public void setNavMsg(String navMsg, String navTime) {
        navContentView.updateArrival(navMsg, navTime);
    }

    @Override
    public void setStatusType(int type) {
        navContentView.updateStatus(type);
    }

    /**
     * Called once when a startTimer countdown reaches zero, or when a stopTimer circle timer
     * reports finish.
     */
    public interface OnTimerFinishListener {
        void finish();
    }
}

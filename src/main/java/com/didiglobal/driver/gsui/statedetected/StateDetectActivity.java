/*
 * Runs a status detection screen. onCreate builds the views, registers a local broadcast receiver
 * and asks StateDetectManager to start detecting. The receiver turns begin, result and timeout
 * broadcasts into uiHandler messages, and those messages drive each screen change. A begin shows
 * the header and blocks back. A result fills the list with sub items, steps through them every 500
 * ms and then shows the final result. A timeout shows an error with a button to system settings.
 * Detection restarts after a return from settings, on a payment method change broadcast, or when
 * the car status listener reports enabled.
 */
package com.didiglobal.driver.gsui.statedetected;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.gsui.statedetected.holders.DetectedNormalFullView;
import com.didiglobal.driver.gsui.statedetected.wrapper.DetailItemWrapper;
import com.didiglobal.driver.gsui.statedetected.wrapper.StateDetectWrapper;
import com.didiglobal.driver.gsui.statedetected.wrapper.SubItemWrapper;
import com.didiglobal.driver.util.OmegaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.xsfdev.easyadapterlib.a_2;

public class StateDetectActivity extends RawActivity implements SwitchControllerService.StateListener{

    /**
     * Broadcast action watched alongside the three detection actions; receiving it restarts
     * detection directly rather than through uiHandler.
     */
    private static final String DETECTOR_MODIFY_PAYMENT_METHOD_BROADCAST = "action_modify_payment_method";
    private static final int MSG_TYPE_SHOW_DIALOG = 1;
    private static final int MSG_TYPE_DISMISS_DIALOG = 2;
    private static final int MSG_SHOW_FINAL = 3;
    private static final int MSG_SHOW_EXCEPTION = 5;
    /**
     * Self-rescheduling step message: each one advances the checking list by one row and posts the
     * next after 500 ms until every row has been visited.
     */
    private static final int MSG_UPDATE_DETECT_ITEM_NEW = 999;

    private RelativeLayout headerLayout;
    private RelativeLayout errorLayout;
    private View confirmCloseButton;
    private DetectedNormalFullView normalFullView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Last result read from StateDetectManager, refreshed in onDismiss and buildResultList.
     * updateTitleBar and its feedback button read it, so it can be null before the first result.
     */
    private StateDetectResult detectResult;

    private DetectingAdapter detectingAdapter;
    private DetectedResultAdapter resultAdapter;
    /**
     * Lists handed to the adapters. Being final, they are cleared and refilled in place, and each
     * build creates a new adapter over them.
     */
    private final List<a_2> detectingItems = new ArrayList<>();
    private final List<a_2> resultItems = new ArrayList<>();
    /**
     * Set when system settings are opened, and consumed once in onResume, which then restarts
     * detection.
     */
    private boolean returningFromSettings = false;
    /**
     * Mirrors the last updateTitleBar argument; onBackPressed and the title bar's dark mode revert
     * read it.
     */
    private boolean backBlocked = false;

    private BroadcastReceiver detectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Detection broadcasts are only turned into messages here, so their screen changes run
            // inside uiHandler and any pending ones are dropped in onDestroy.
            if ("didi.intent.action.detect.begin".equals(action)) {
                uiHandler.sendEmptyMessage(MSG_TYPE_SHOW_DIALOG);

            } else if ("didi.intent.action.detect.result".equals(action)) {
                uiHandler.sendEmptyMessage(MSG_TYPE_DISMISS_DIALOG);

            } else if ("didi.intent.action.detect.timeout".equals(action)) {
                uiHandler.sendEmptyMessage(MSG_SHOW_EXCEPTION);
            } else if (DETECTOR_MODIFY_PAYMENT_METHOD_BROADCAST.equals(action)) {
                StateDetectManager.getInstance().startDetect();
            }
        }
    };

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * activity. Returning false lets Handler.handleMessage run after this callback, and by default
     * that does nothing.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_DETECT_ITEM_NEW) { //排队中 进行正在检测时候的绘制
                // A step that arrives before onDismiss has built the adapter and read a result is
                // dropped, and the stepping stops.
                if (detectingAdapter != null && detectResult != null) {
                    int position = detectingAdapter.moveToNextPosition();
                    // With 3 sub items the returned positions are 1, 2 and 3, which keep stepping.
                    // Then comes 4, which exceeds the count and schedules the final result 1000 ms
                    // later.
                    if (position <= detectingAdapter.getItemCount()) {
                        uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_DETECT_ITEM_NEW, 500);
                    } else { // 所有该显示的item都显示过了，需要显示结果
                        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_FINAL, 1000);
                    }
                }
            } else if (msg.what == MSG_TYPE_SHOW_DIALOG) {
                showDetectingState();
            } else if (msg.what == MSG_TYPE_DISMISS_DIALOG) {
                onDismiss();
            } else if (msg.what == MSG_SHOW_FINAL) {
                showFinalResult();
            } else if (msg.what == MSG_SHOW_EXCEPTION) {
                showFinalWarningState();
            }
            return false;
        }
    });

    private void showDetectingState() {
        showHeaderLayout();
        recyclerView.setVisibility(View.GONE);
        confirmCloseButton.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Clears rows left from an earlier run, so a restarted detection starts from an empty
        // list.
        if (recyclerView.getChildCount() != 0) {
            recyclerView.removeAllViews();
        }
        // Back is hidden and blocked for as long as detection is shown as running.
        updateTitleBar(true);
    }
    private void onDismiss() {
        DriverLogger.getInstance().logFile2("showSubItemsState");
        detectResult = StateDetectManager.getInstance().getResult();
        // A missing result, or one without sub items, closes the screen instead of showing an
        // empty list.
        if (detectResult == null || detectResult.mSubItems.size() <= 0) {
            finish();
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Must run before the first step message, since the handler needs detectingAdapter and
        // detectResult set.
        buildDetectingList();
        uiHandler.sendEmptyMessage(MSG_UPDATE_DETECT_ITEM_NEW);
        OmegaUtil.trackShow(detectResult.isSuccess(), detectResult.mSummary);
    }

    private void buildResultList() {
        detectResult = StateDetectManager.getInstance().getResult();
        recyclerView.removeAllViews();
        // Removes the divider added by buildDetectingList. getItemDecorationAt throws
        // IndexOutOfBoundsException when no decoration exists, so this relies on that list having
        // been built first.
        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        resultItems.clear();
        DarkModeManager.INSTANCE.register(recyclerView, new BackgroundColor(recyclerView, Color.parseColor("#141414")), true);
        // Checked after the list has been cleared and its divider removed, so a missing detail
        // list closes the screen.
        if (detectResult == null || detectResult.mDetials == null) {
            finish();
            return;
        }
        resultItems.add(new StateDetectWrapper(detectResult));
        for (StateDetectResult.DetailItem item : detectResult.mDetials) {
            // Index 0 holds the summary wrapper, and each detail gets the list size before it is
            // added. With two details they receive 1 and 2, matching their list positions.
            resultItems.add(new DetailItemWrapper(item, resultItems.size()));
        }
        resultAdapter = new DetectedResultAdapter(this, resultItems);
        recyclerView.setAdapter(resultAdapter);

        OmegaUtil.trackStateDetectionResultShow();

    }

    private void buildDetectingList() {
        detectingItems.clear();
        // Light divider added first. The dark mode actions below swap the decoration at index 0,
        // which is this one as long as no other decoration sits before it.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.detect_divider));
        recyclerView.addItemDecoration(itemDecoration);
        DarkModeManager.INSTANCE.register(recyclerView, DarkModeManager.combine(Arrays.asList(
                new BackgroundColor(recyclerView, getColor(R.color.driver_color_common_bold_black)),
                new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
                        DividerItemDecoration darkItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                        darkItemDecoration.setDrawable(getResources().getDrawable(R.drawable.detect_divider_dark));
                        recyclerView.addItemDecoration(darkItemDecoration);
                    }

                    @Override
                    public void revert() {
                        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
                        DividerItemDecoration lightItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                        lightItemDecoration.setDrawable(getResources().getDrawable(R.drawable.detect_divider));
                        recyclerView.addItemDecoration(lightItemDecoration);
                    }
                }
        )), true);
        // Rows keep the order of mSubItems, which is the order moveToNextPosition steps through.
        for (StateDetectResult.SubItem subItem : detectResult.mSubItems) {
            detectingItems.add(new SubItemWrapper(subItem));
        }
        detectingAdapter = new DetectingAdapter(this, detectingItems);
        recyclerView.setAdapter(detectingAdapter);
    }

    /**
     * Shown on timeout: header, list and close button are hidden, the error layout with the
     * settings button is shown, and back is unblocked.
     */
    private void showFinalWarningState() {
        hideHeaderLayout();
        recyclerView.setVisibility(View.GONE);
        confirmCloseButton.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        updateTitleBar(false);
        DriverLogger.getInstance().logFile2("showFinalWarning");

    }

    private void showFinalResult() {
        confirmCloseButton.setVisibility(View.GONE);

        // Reads the result again from the manager instead of using detectResult.
        final StateDetectResult result = StateDetectManager.getInstance().getResult();
        // Status 0 with no details shows the full-screen result view and leaves the header
        // INVISIBLE after the fade. Any other result hides the header and shows the detail list.
        if (result != null && result.mStatus == 0 && (result.mDetials == null || result.mDetials.size() == 0)) {
            animateOut(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    normalFullView.showResult(result);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            },false);
        } else {
            animateOut(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (result != null) {
                        if (result.mStatus == 0) {
                            // The close button, hidden at the start of this method, comes back
                            // only for a status 0 result.
                            confirmCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                    buildResultList();
                    // From here on an enabled change restarts detection. The listener is removed
                    // again in onEnabledChanged, in onResume after settings and in onDestroy.
                    CarStatusManager.getInstance().addListener(StateDetectActivity.this);


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            },true);
        }

        // Runs immediately, not after the animation, so back is usable while the progress fades
        // out.
        updateTitleBar(false);
        DriverLogger.getInstance().logFile2("showFinalOK");

    }

    private void showHeaderLayout() {
        if (headerLayout != null) {
            if (headerLayout.getVisibility() != View.VISIBLE) {
                headerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideHeaderLayout() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the fade on progressBar and sets the header's visibility before forwarding the end
     * event. GONE frees the header's space, while INVISIBLE keeps it.
     */
    private void animateOut(final Animation.AnimationListener listener, final boolean hideHeader) {
        if (headerLayout != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_state_detect_scale_fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    headerLayout.setVisibility(hideHeader ? View.GONE : View.INVISIBLE);
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
            progressBar.startAnimation(animation);
        } else {
            // Without a header the end callback runs at once with a null animation, which both
            // listeners in showFinalResult ignore.
            listener.onAnimationEnd(null);
        }
    }

    private void updateTitleBar(boolean blockBack) {
        backBlocked = blockBack;
        if (blockBack) { //是否阻断 返回的判断信息
            // The right button gets empty text and an empty click handler, so any earlier feedback
            // button is replaced by one that does nothing.
            lightTitleBar.setBackButtonVisible(false);
            lightTitleBar.setRightButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            lightTitleBar.setBackButtonVisible(true);
            // The feedback button needs both a title and a URL. When either is empty, the right
            // button stays as it was, including an empty one left from a blocked state.
            if (detectResult != null && detectResult.mFeedBackObj != null
                    && !TextUtils.isEmpty(detectResult.mFeedBackObj.mTitle)
                    && !TextUtils.isEmpty(detectResult.mFeedBackObj.mUrl)) { // 显示动态的反馈问题的按钮

                lightTitleBar.setRightButton(detectResult.mFeedBackObj.mTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads detectResult at click time, so a later result changes the URL
                        // opened.
                        WebUtils.openWebView(StateDetectActivity.this, detectResult.mFeedBackObj.mUrl, false);
                    }
                });
            }
        }
    }

    @Override
    protected boolean useLightTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_detect);
        // Views exist before the receiver can post UI messages, and the receiver is registered
        // before detection starts so that detection broadcasts can be received.
        initViews();
        registerDetectReceiver();
        StateDetectManager.getInstance().startDetect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts detection only on the first resume after settings. The flag is cleared, so
        // later resumes only track the page show.
        if (returningFromSettings) {
            // Drops the car status listener added for a shown result, so it cannot start a second
            // detection.
            CarStatusManager.getInstance().removeListener(this);
            StateDetectManager.getInstance().startDetect();
            returningFromSettings = false;
        }
        OmegaUtil.trackStateDetectionShow();
    }

    /**
     * Lets other code mark that settings were opened, so the next onResume restarts detection.
     */
    public void setReturningFromSettings(boolean returning) {
        this.returningFromSettings = returning;
    }

    private void registerDetectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("didi.intent.action.detect.begin");
        filter.addAction("didi.intent.action.detect.result");
        filter.addAction("didi.intent.action.detect.timeout");
        filter.addAction(DETECTOR_MODIFY_PAYMENT_METHOD_BROADCAST);

        LocalBroadcastManager.getInstance(this).registerReceiver(detectReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(detectReceiver);
        CarStatusManager.getInstance().removeListener(this);
        // Drops pending step and final-result messages, so none of them runs after the activity is
        // destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while detection is shown as running.
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    private int getPageTitleRes() {
        // The title text depends on an Apollo switch, read each time initViews runs.
        if (ApolloSwitches.getInstance().isStatusCheckOptimized()) {
            return R.string.GDriver_V2_Listening_orders_lHin;
        } else {
            return R.string.state_detect_page_title;
        }
    }

    private void initViews() {
        View rootView = findViewById(R.id.detect_ing_layout);
        lightTitleBar.setTitle(getString(getPageTitleRes()));
        lightTitleBar.setBackButtonVisible(false);
        lightTitleBar.setBgColor(getColor(R.color.state_detect_titlebar_bg));
        lightTitleBar.setTextColor(getColor(R.color.driver_color_common_white));

        recyclerView = findViewById(R.id.detect_recyler);
        headerLayout = findViewById(R.id.detect_ing_header_layout);
        errorLayout = findViewById(R.id.detect_ing_error_layout);
        TextView retryButton = errorLayout.findViewById(R.id.detect_ing_error_button);
        // Retry opens system settings rather than restarting detection directly; onResume restarts
        // it on return.
        retryButton.setOnClickListener(this::openSettings);
        normalFullView = findViewById(R.id.detect_result_normal_full_view);
        progressBar = findViewById(R.id.dectect_ing_porgress);
        confirmCloseButton = findViewById(R.id.btn_confirm_close);
        confirmCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackStateBackClick();
                finish();
            }
        });

        // One dark mode registration covers the root, the title bar, the list background, the
        // retry button, the header and the progress drawable. Each ViewAction's revert restores
        // the light values.
        DarkModeManager.INSTANCE.register(rootView, DarkModeManager.combine(Arrays.asList(
                new BackgroundColor(rootView, getColor(R.color.driver_color_common_bold_black)),
                new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        lightTitleBar.setAppBarNightMode(true);
                    }

                    @Override
                    public void revert() {
                        // Back button visibility is restored from backBlocked, so reverting the
                        // theme does not undo a block set by updateTitleBar.
                        lightTitleBar.setBackButtonVisible(!backBlocked);
                        lightTitleBar.setBgColor(getColor(R.color.state_detect_titlebar_bg));
                        lightTitleBar.setTextColor(getColor(R.color.driver_color_common_white));
                    }
                },
                new BackgroundColor(recyclerView, getColor(R.color.driver_color_common_bold_black)),
                new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        retryButton.setTextColor(getColor(R.color.driver_color_underline_dark));
                        retryButton.setBackgroundResource(R.drawable.bg_retry_btn_dark);
                    }

                    @Override
                    public void revert() {
                        retryButton.setTextColor(getColor(R.color.driver_color_underline));
                        retryButton.setBackgroundResource(R.drawable.bg_retry_btn);
                    }
                },
                new BackgroundColor(headerLayout, Color.parseColor("#22303D")),
                new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        progressBar.setIndeterminateDrawable(getDrawable(R.drawable.bg_detect_progress_circle_dark));
                    }

                    @Override
                    public void revert() {
                        progressBar.setIndeterminateDrawable(getDrawable(R.drawable.bg_detect_progress_circle));
                    }
                },
                new TextColor((TextView) findViewById(R.id.dectect_ing_header_title), getColor(R.color.driver_color_common_light_gray))
        )), true);
    }
    /**
     * 前往系统设置
     */
    private void openSettings(View view) {
        try {
            // Set before starting settings so onResume restarts detection. If no activity can
            // handle the intent, the exception is printed and the flag stays set.
            returningFromSettings = true;
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Only an enabled change matters: detection restarts and the listener is removed, so
        // further changes are ignored. A disabled change does nothing.
        if (enabled) {
            StateDetectManager.getInstance().startDetect();
            CarStatusManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {

    }
}

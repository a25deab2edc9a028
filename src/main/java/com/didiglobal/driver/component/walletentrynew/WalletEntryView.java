/*
 * Shows the wallet balance entry at the top end of the home screen and runs all of its animations.
 * After initListeners is called, the entry slides in once the main thread goes idle, a horizontal
 * fling toggles between the two balance views, and a tap opens the wallet page. updateMoney sets
 * the marker text and then either animates the amount through moneyView or, when a cached balance
 * exists and income is positive, widens moneyLayout to show an income icon (with a signed
 * difference when expanded is false), plays the icon's frames and shrinks back. Shared width
 * fields and busy flags tie these delayed steps together, and local broadcasts show or hide the
 * whole entry.
 */
package com.didiglobal.driver.component.walletentrynew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.omega.tracker.ViewTracker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.preference.HomePreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.service_api.bridge.PageOpenerWrapper;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * getView returns this, so the page's view and the widget holding the content are the same object.
 */
public class WalletEntryView extends LinearLayout implements PageView<WalletEntryView> {

    TextView markView;
    TextView markAfterView;
    TextView cashDifferenceView;
    ImageView arrowView;
    ImageView moneyIncomingView;
    LinearLayout moneyShowLayout;
    ViewGroup moneyLayout;
    /**
     * Set to this in initView; the animations and the touch listener act on the whole entry
     * through it.
     */
    View rootView;
    TextView moneyHideView;
    ShiftyTextview moneyView;
    View separatorView;

    /**
     * toggleExpand treats true as moneyHideView on screen and false as moneyShowLayout on screen,
     * and flips the flag only after both of its phases finish.
     */
    boolean expanded = false;
    /**
     * Set before the first toggle phase and cleared when the second ends, so onSwipe drops flings
     * for the whole 1200 ms toggle.
     */
    boolean toggling;

    /**
     * Created in initListeners, together with the touch listener that feeds it, so before that
     * call touches get no gesture handling.
     */
    GestureDetector gestureDetector;

    /**
     * Width of moneyLayout at the start and at the widest point of an income pass. The delayed
     * runnables in expandIncome and showDifference write both, and collapseIncome reads them again
     * to shrink back.
     */
    int expandedWidth;
    int collapsedWidth;

    /**
     * Frame animation that is loaded lazily by whichever of expandIncome, showDifference or
     * playIncomeAnimation runs first, then kept as the background of moneyIncomingView for reuse.
     */
    AnimationDrawable incomeAnimation;

    /**
     * Set when playIncomeAnimation starts and cleared when collapseIncome begins. This keeps the
     * showDifference update listener from restarting the icon on every frame past 0.9.
     */
    boolean incomeAnimating;
    /**
     * Guards the difference fade-in so that it starts once per widening. It is cleared when that
     * fade ends.
     */
    boolean differenceAnimating;


    public WalletEntryView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * 初始化布局。
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Starts hidden; animateIn or a wallet_visible broadcast makes it visible.
        setVisibility(GONE);
        setGravity(Gravity.CENTER_VERTICAL);
        // RelativeLayout params pin the entry to the top end corner, with a top margin equal to
        // the status bar height so that it sits just below the status bar.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param.addRule(RelativeLayout.ALIGN_PARENT_END);
        param.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        setLayoutParams(param);

        // Inflates the layout into this view. The lookups below search its children, so the layout
        // has to contain every id used here.
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.component_wallet_entry_new);
        rootView = this;

        moneyLayout = findViewById(R.id.money_layout);

        moneyIncomingView = findViewById(R.id.money_incoming);
        separatorView = findViewById(R.id.seperate);
        moneyView = findViewById(R.id.tvMoney);
        markView = findViewById(R.id.tv_mark);
        markAfterView = findViewById(R.id.tv_mark_after);
        moneyShowLayout = findViewById(R.id.money_show);
        moneyHideView = findViewById(R.id.money_hide);
        cashDifferenceView = findViewById(R.id.cash_difference);
        arrowView = findViewById(R.id.arrow);

        // The generator reads expanded each time it is called, so the status is close while
        // expanded is true and open otherwise, as of each report.
        HomeOmegaUtil.trackDailyRewardExposure(moneyLayout, new ViewTracker.AttrsGenerator() {
            @Override
            public Map<String, Object> generatorAttrs() {
                Map<String, Object> map = new HashMap<String, Object>(1);
                map.put("status", expanded ? "close" : "open");
                return map;
            }
        });
        HomeOmegaUtil.trackEarningHideTime(moneyHideView);
        arrowView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_wallet_entry_arrow, null));
    }


    /**
     * Has to be called after construction for the entry to appear, react to touch and receive
     * broadcasts. It sets the marker icons, queues the entrance animation, registers the receiver
     * and installs gesture handling.
     */
    public void initListeners() {
        boolean rtl = ResourceUtils.isRtl();
        // setCompoundDrawables uses absolute sides, so the 24 dp icon goes on the left in RTL and
        // on the right in LTR, which is the end side in both cases. updateMoney later clears it
        // from the marker it shows.
        if (rtl) {
            Drawable drawable = getResources().getDrawable(R.drawable.default_wallet_entry);
            drawable.setBounds(0, 0, ScreenUtils.dpToPx((float) 24), ScreenUtils.dpToPx((float) 24));
            if (markView != null) {
                markView.setCompoundDrawables(drawable, null, null, null);
                markAfterView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.default_wallet_entry);
            drawable.setBounds(0, 0, ScreenUtils.dpToPx((float) 24), ScreenUtils.dpToPx((float) 24));
            if (markView != null) {
                markView.setCompoundDrawables(null, null, drawable, null);
                markAfterView.setCompoundDrawables(null, null, drawable, null);
            }
        }

        // 当主线程空闲时，再执行钱包入场动画。
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                animateIn();
                // Returning false removes the handler after its first run, so each call plays the
                // entrance once.
                return false;
            }
        });
        // Paired with the unregister in onDetachedFromWindow.
        registerWalletReceiver();

        GestureDetector.OnGestureListener gestureLinstener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Only the horizontal distance between the down and up points counts. More than 50
                // px in either direction toggles; vertical travel and velocity are ignored.
                if (Math.abs(e1.getX() - e2.getX()) > 50) {
                    onSwipe();
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, which
                // onFling and onSingleTapUp depend on.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PageOpenerWrapper.getInstance().openPage(getContext(), "/wallet_home_page");
                OmegaUtil.trackWalletTabClick();
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureLinstener);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * 钱包入场动画。
     */
    private void animateIn() {
        boolean isRtl = ResourceUtils.isRtl();
        int direction = isRtl ? -1 : 1;
        // Before the first layout the width is still 0, so the view's natural width from
        // measureWidth is used as the slide distance.
        int width = rootView.getWidth() > 0 ? rootView.getWidth() : measureWidth(rootView);
        // Starts one full width toward the end side (+width in LTR, -width in RTL) and slides back
        // to 0 while fading in. For example, a 300 px entry moves from 300 to 0 over 500 ms.
        ObjectAnimator translate = ObjectAnimator.ofFloat(rootView, "translationX", direction * width, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1);
        // The hardware layer is used only during the animation and is dropped in onAnimationEnd.
        rootView.setLayerType(LAYER_TYPE_HARDWARE, null);
        AnimatorSet set = new AnimatorSet();
        set.play(translate).with(alpha);
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is still GONE from initView; making it visible at the start keeps the
                // slide and the fade on screen.
                rootView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.setLayerType(LAYER_TYPE_NONE, null);
            }
        });
        set.start();
    }

    /**
     * toggle钱包总额展示动画。
     */
    private void toggleExpand() {
        boolean isRtl = ResourceUtils.isRtl();
        int direction = isRtl ? -1 : 1;
        // Runs two 600 ms phases. First the entry slides out by its width toward the end while the
        // part on screen fades out. Then the parts are swapped, and the entry slides back in while
        // the new part fades in.
        ObjectAnimator topOut = ObjectAnimator.ofFloat(rootView, "translationX", 0, direction * rootView.getWidth());
        final ObjectAnimator showAlphaInChange = ObjectAnimator.ofFloat(moneyShowLayout, "alpha", 0, 1);
        final ObjectAnimator showAlphaOutChange = ObjectAnimator.ofFloat(moneyShowLayout, "alpha", 1, 0);
        final ObjectAnimator topIn = ObjectAnimator.ofFloat(rootView, "translationX", direction * rootView.getWidth(), 0);
        final ObjectAnimator alphaInChange = ObjectAnimator.ofFloat(moneyHideView, "alpha", 0, 1);
        final ObjectAnimator alphaOutChange = ObjectAnimator.ofFloat(moneyHideView, "alpha", 1, 0);
        // While expanded is true the hide view is the one on screen, so it fades out; otherwise
        // moneyShowLayout fades out.
        final ObjectAnimator alphaChange = expanded ? alphaOutChange : showAlphaOutChange;
        AnimatorSet boutQuick = new AnimatorSet();
        boutQuick.playTogether(topOut, alphaChange);
        boutQuick.setDuration(600);
        boutQuick.setInterpolator(new AccelerateInterpolator());
        boutQuick.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // expanded still holds its old value here, so true swaps in moneyShowLayout and
                // false swaps in moneyHideView.
                if (expanded) {
                    moneyHideView.setVisibility(View.GONE);
                    moneyShowLayout.setVisibility(View.VISIBLE);
                } else {
                    moneyShowLayout.setVisibility(View.GONE);
                    moneyHideView.setVisibility(View.VISIBLE);
                }
                // Fades in whichever part was just made visible, using the fade-in animators
                // created before phase one began.
                ObjectAnimator resumeAlphaChange = expanded ? showAlphaInChange : alphaInChange;
                AnimatorSet resumeQuick = new AnimatorSet();
                resumeQuick.playTogether(topIn, resumeAlphaChange);
                resumeQuick.setDuration(600);
                resumeQuick.setInterpolator(new DecelerateInterpolator());
                resumeQuick.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag flips only after both phases, so tracking and
                        // updateMoneyDisplay see the old state for the full 1200 ms.
                        expanded = !expanded;
                        toggling = false;

                        HomeOmegaUtil.trackDailyRewardAmountIconClick(expanded);

                        // After the flip, true means moneyHideView has just been shown, so it is
                        // marked; false means it was hidden, so it is updated and then unmarked.
                        if (expanded) {
                            ViewTracker.markView(moneyHideView, true);
                        } else {
                            ViewTracker.updateView(moneyHideView);
                            ViewTracker.markView(moneyHideView, false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                resumeQuick.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Set before start so that a fling during the first phase is already ignored.
        toggling = true;
        boutQuick.start();
    }

    public void showMoney(String money, float amount) {
        // Passes intent -1, so the marker goes after the amount, and income 0, which fails the
        // positive-income check. The amount therefore just animates, with no icon or difference.
        updateMoney(money, amount, -1, 0);
    }

    /**
     * 更新并展示上次钱包余额以及此次钱包余额。
     *
     * @param money     金额标记文本，仅在首次展示时设置。
     * @param amount    此次钱包余额。
     * @param intent    为0时标记显示在金额前，否则显示在金额后。
     * @param income    收入金额，大于0时才可能播放收入动画。
     */
    public void updateMoney(String money, float amount, int intent, float income) {
        // Markers are set only while lastAmount is 0, as on the first call. After an update to
        // 12.5, later calls leave the marker alone, but an update to 0 lets the next call set it
        // again. Clearing the compound drawables removes the icon added in initListeners.
        if (lastAmount == 0 && markView != null && markAfterView != null) {
            boolean isLeft = intent == 0;
            if (isLeft) {
                markView.setVisibility(View.VISIBLE);
                markView.setCompoundDrawables(null, null, null, null);
                markView.setText(money);
                markAfterView.setVisibility(View.GONE);
            } else {
                markView.setVisibility(View.GONE);
                markAfterView.setVisibility(View.VISIBLE);
                markAfterView.setCompoundDrawables(null, null, null, null);
                markAfterView.setText(money);
            }
        }
        // lastAmount is stored after the display update, so updateMoneyDisplay still animates from
        // the previous amount.
        updateMoneyDisplay(amount, income);
        lastAmount = amount;
    }

    // 记录上次钱包余额。
    float lastAmount = 0;

    private void updateMoneyDisplay(float amount, float income) {
        // The cache is only read here. The income path needs a cache entry, an amount different
        // from the cached value, and positive income.
        boolean hasCache = HomePreferences.getPreferences().contains("wallet_money_cache");
        float cachedMoney = HomePreferences.getPreferences().getFloat("wallet_money_cache", 0f);
        // With cache 100, amount 120 and income 20: if expanded is false, showDifference shows +20
        // measured from the cache, not from lastAmount; if expanded is true, only the income icon
        // is shown.
        if (hasCache && Float.compare(amount, cachedMoney) != 0 && Float.compare(income, 0f) > 0) {
            if (expanded) {
                expandIncome(amount);
            } else {
                showDifference(amount, cachedMoney);
            }
            return;
        }
        // Otherwise, any extras left over from an income pass are hidden and moneyView animates
        // from lastAmount to amount.
        moneyIncomingView.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        cashDifferenceView.setVisibility(View.GONE);
        moneyView.animateAmount(lastAmount, amount);
    }

    private void expandIncome(final float amount) {
        if (incomeAnimation == null) {
            incomeAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.wallet_homepage_wallet_entry_income);
            moneyIncomingView.setBackground(incomeAnimation);
        }
        // After 600 ms the current width becomes collapsedWidth, and the icon's natural width plus
        // its horizontal margins is added to it, for example 200 + 40 + (4 + 4) = 248 px.
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collapsedWidth = moneyLayout.getWidth();

                // The icon's layout params have to be MarginLayoutParams for this cast.
                ViewGroup.MarginLayoutParams incomeLayoutParams = (ViewGroup.MarginLayoutParams) moneyIncomingView.getLayoutParams();
                int incomeMargin = incomeLayoutParams.leftMargin + incomeLayoutParams.rightMargin;

                expandedWidth = collapsedWidth + measureWidth(moneyIncomingView) + incomeMargin;

                ValueAnimator changeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
                changeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame sets an explicit width between the two saved values and
                        // requests layout. The width stays fixed until collapseIncome restores
                        // WRAP_CONTENT.
                        moneyLayout.getLayoutParams().width = collapsedWidth + (int) ((float) animation.getAnimatedValue() * (expandedWidth - collapsedWidth));
                        moneyLayout.requestLayout();
                    }
                });
                changeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Passes 0 as the last amount. If expanded has become false by the time
                        // the collapse finishes, moneyView animates up from 0.
                        playIncomeAnimation(amount, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                changeAnimator.start();
            }
        }, 600);
    }

    /**
     * Widens moneyLayout to show a signed difference, a separator and the income icon, then hands
     * off to playIncomeAnimation for the icon frames and the shrink back.
     */
    private void showDifference(final float amount, final float lastMoney) {
        ElvishNumberFormatter numberFormatter = ElvishNumberFormatter.Companion.getLazyInstance();
        float difference = amount - lastMoney;
        String moneyText = numberFormatter.formatWithDigits(difference, 2);
        // All three extras start transparent and GONE, so each one can appear at its own point
        // during the widening.
        cashDifferenceView.setAlpha(0f);
        cashDifferenceView.setVisibility(View.GONE);
        moneyIncomingView.setAlpha(0);
        moneyIncomingView.setVisibility(View.GONE);
        separatorView.setAlpha(0f);
        separatorView.setVisibility(View.GONE);
        // The sign prefix gets its own color, while the formatted number is white. For 120 - 100
        // the text is "+ " followed by 20 formatted with two digits.
        SpannableStringBuilder builder = new SpannableStringBuilder(difference > 0 ? "+ " : "- ");
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.slide_bottom_color_blue_dark)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = builder.length();
        builder.append(moneyText);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cashDifferenceView.setText(builder);

        if (incomeAnimation == null) {
            incomeAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.wallet_homepage_wallet_entry_income);
            moneyIncomingView.setBackground(incomeAnimation);
        }

        // After 800 ms the target width is built from collapsedWidth plus the natural widths of
        // the icon, difference and separator and all their horizontal margins, for example 200 +
        // 40 + 60 + 2 + 8 + 8 + 4 = 322 px. measureWidth returns widths even for views that are
        // GONE.
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collapsedWidth = moneyLayout.getWidth();
                // The separator is made visible while still transparent; each frame then sets its
                // alpha to the animation progress.
                separatorView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams incomeLayoutParams = (ViewGroup.MarginLayoutParams) moneyIncomingView.getLayoutParams();
                int incomeMargin = incomeLayoutParams.leftMargin + incomeLayoutParams.rightMargin;

                ViewGroup.MarginLayoutParams differenceLayoutParams = (ViewGroup.MarginLayoutParams) cashDifferenceView.getLayoutParams();
                int differenceMargin = differenceLayoutParams.leftMargin + differenceLayoutParams.rightMargin;

                ViewGroup.MarginLayoutParams separatorLayoutParams = (ViewGroup.MarginLayoutParams) separatorView.getLayoutParams();
                int separatorMargin = separatorLayoutParams.leftMargin + separatorLayoutParams.rightMargin;

                int widthIncome = collapsedWidth + measureWidth(moneyIncomingView);
                int widthDifference = widthIncome + measureWidth(cashDifferenceView);
                expandedWidth = widthDifference + measureWidth(separatorView) + incomeMargin + differenceMargin + separatorMargin;


                ValueAnimator changeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
                changeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                changeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        moneyLayout.getLayoutParams().width = collapsedWidth + (int) ((float) animation.getAnimatedValue() * (expandedWidth - collapsedWidth));
                        separatorView.setAlpha((float) animation.getAnimatedValue());
                        moneyLayout.requestLayout();
                        // Past 75% of the widening, the difference fades in over 300 ms. The flag
                        // keeps later frames from starting the fade again.
                        if (Float.compare((float) animation.getAnimatedValue(), 0.75f) > 0 && !differenceAnimating) {
                            cashDifferenceView.setVisibility(View.VISIBLE);
                            differenceAnimating = true;
                            ObjectAnimator alphaDown = ObjectAnimator.ofFloat(cashDifferenceView, "alpha", 0f, 1f);
                            alphaDown.setDuration(300);
                            alphaDown.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    differenceAnimating = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            alphaDown.start();
                        }
                        // From 90% on, the icon starts. playIncomeAnimation sets incomeAnimating
                        // right away, so only the first such frame calls it, and the cached amount
                        // becomes the start value for the later count.
                        if (Float.compare((float) animation.getAnimatedValue(), 0.9f) >= 0 && !incomeAnimating) {
                            playIncomeAnimation(amount, lastMoney);
                        }
                    }
                });
                changeAnimator.start();
            }
        }, 800);
    }

    private void playIncomeAnimation(final float moneyCurrent, final float moneyLast) {
        if (incomeAnimation == null) {
            incomeAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.wallet_homepage_wallet_entry_income);
            moneyIncomingView.setBackground(incomeAnimation);
        }
        // Shows the icon and runs its frames. After their total time plus 200 ms, collapseIncome
        // shrinks the layout back.
        moneyIncomingView.setVisibility(View.VISIBLE);
        incomeAnimation.start();
        // The total time assumes every frame lasts as long as the first. For example, 12 frames of
        // 50 ms give 600 ms, so the collapse is posted after 800 ms.
        int duration = incomeAnimation.getNumberOfFrames() * incomeAnimation.getDuration(0);
        incomeAnimating = true;
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseIncome(moneyCurrent, moneyLast);
            }
        }, duration + 200);
    }

    private void collapseIncome(final float moneyCurrent, final float moneyLast) {
        // Cleared first so that a later showDifference pass can start the icon again.
        incomeAnimating = false;
        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Goes from expandedWidth down to collapsedWidth over 500 ms, for example 322 to
                // 200 px, using the widths saved by the most recent expand.
                moneyLayout.getLayoutParams().width = expandedWidth - (int) ((float) animation.getAnimatedValue() * (expandedWidth - collapsedWidth));
                moneyLayout.requestLayout();
            }
        });
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The extras are hidden as soon as the shrinking starts, so only the amount stays
                // in the narrowing layout.
                moneyIncomingView.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
                cashDifferenceView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a further 600 ms the fixed width is replaced by new WRAP_CONTENT
                        // LinearLayout params, so the layout sizes to its content again.
                        moneyLayout.setLayoutParams(new LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // expanded is read now, not when the income pass began. If it is false,
                        // moneyView animates from moneyLast to moneyCurrent; otherwise the value
                        // is set with no animation.
                        if (!expanded) {
                            moneyView.animateAmount(moneyLast, moneyCurrent);
                        } else {
                            moneyView.setText(moneyCurrent);
                        }
                    }
                }, 600);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        collapseAnimator.start();
    }

    /**
     * Measures with UNSPECIFIED specs, so the result is the view's natural width whatever its
     * parent's bounds or its visibility. This overwrites the view's measured size until the next
     * layout pass.
     */
    public int measureWidth(View view) {
        int[] dimensions = new int[2];
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        dimensions[0] = view.getMeasuredWidth();
        dimensions[1] = view.getMeasuredHeight();
        return dimensions[0];
    }

    /**
     * The direction of the fling does not matter: every accepted fling runs the same toggle.
     */
    private void onSwipe() {
        // Swipes are ignored while moneyView reports that it is animating or a toggle is running.
        if (moneyView.isAnimating() || toggling) {
            return;
        }
        toggleExpand();
    }

    @Override
    public WalletEntryView getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in initListeners, on the same application-wide
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(walletReceiver);
    }

    /**
     * 注册钱包显示隐藏receiver。
     */
    private void registerWalletReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wallet_visible");
        intentFilter.addAction("wallet_gone");
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(walletReceiver, intentFilter);
    }

    /**
     * Only the two registered actions change visibility, and they switch it directly with no
     * entrance animation. A null intent or any other action is ignored.
     */
    private BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("wallet_visible".equals(action)) {
                    rootView.setVisibility(View.VISIBLE);
                } else if ("wallet_gone".equals(action)) {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    };
}

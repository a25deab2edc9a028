/*
 * Home page header view showing the driver's avatar, an unread message badge, an optional equity
 * icon and a timed greeting bubble. The constructor positions the view below the status bar,
 * inflates its layout and wires avatar and equity taps to routing. showGreetings fills and
 * measures the bubble; after one second it scales in over one second, stays for eight seconds and
 * then scales out. The shared GreetingsState flag flips and a CardViewConfig event is posted at
 * each change. cancelGreetingsHide removes the pending hide, leaving the bubble on screen.
 */
package com.didiglobal.driver.component.personalnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.component.cardviewnew.CardViewConfig;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.util.OmegaUtil;
import com.garvidor.didi.util.ScreenUtils;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;

import org.greenrobot.eventbus.EventBus;

public class PersonalView extends RelativeLayout implements
        View.OnClickListener, PageView<PersonalView> {
    /**
     * Holds the constructor's Context, which hideGreetings casts to Activity, so the view must be
     * created with an Activity.
     */
    Context context;
    ImageView avatarView;
    TextView dotText;
    RelativeLayout equityLayout;
    ImageView equityIcon;
    /**
     * Set by showEquity; a tap on the equity icon does nothing while this is empty.
     */
    private String equityTargetUrl;

    View avatarContainer;

    LinearLayout greetingsLayout;
    TextView titleView;
    TextView subTitleView;

    public PersonalView(Context context) {
        super(context);
        this.context = context;

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.setMarginStart(ScreenUtils.dpToPx(8.0F));
        // The top margin adds the status bar height so the header sits below it. At density 3,
        // that is 42px plus the bar height.
        lp.topMargin = ScreenUtils.dpToPx(14.0F) + StatusBarUtils.getStatusBarHeight();
        setLayoutParams(lp);

        // Children are looked up only after this inflation into the view; the click listener setup
        // assumes the avatar and equity ids exist in the layout.
        ViewFactoryWrapper.getInstance()
                .createView(getContext(), this, R.layout.component_personal_new);
        dotText = findViewById(R.id.tvMsgTips);
        equityLayout = findViewById(R.id.rl_equity);
        equityIcon = findViewById(R.id.iv_equity);
        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        equityIcon.setOnClickListener(this);

        avatarContainer = findViewById(R.id.ll_avatar);

        greetingsLayout = findViewById(R.id.greetings_layout);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar) {
            DRouter.a("unidriver://personalPage").c();
            OmegaUtil.trackProfileClick();
        } else if (v.getId() == R.id.iv_equity) {

            if (!TextUtils.isEmpty(equityTargetUrl)) {
                WebUtils.openWebView(getContext(), equityTargetUrl, false);

                OmegaUtil.trackEquityIconClick();
            }
        }
    }

    private void hideGreetings() {
        // Skips the animation once the layout is missing or the host Activity is finishing or
        // destroyed, since this runs from a delayed callback that can fire after the screen has
        // gone.
        if (this.greetingsLayout == null
                || ((Activity) context).isFinishing()
                || ((Activity) this.context).isDestroyed()) {
            return;
        }

        // The pivot sits on the start edge, left in left-to-right layouts and right in RTL, so the
        // bubble shrinks toward its top start corner.
        float pivotX = ResourceUtils.isRtl() ? 1.0f : 0f;
        this.greetingsLayout.setPivotX(this.greetingsLayout.getWidth() * pivotX);
        this.greetingsLayout.setPivotY(0f);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.greetingsLayout, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.greetingsLayout, "scaleY", 1.0f, 0.0f);
        //透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.greetingsLayout, "alpha", 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        set.setDuration(1000);
        // Only when the fade ends is the bubble removed from layout, the shared flag cleared and a
        // CardViewConfig posted, so listeners see the change after it has vanished.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                greetingsLayout.setVisibility(GONE);
                GreetingsState.getInstance().setShown(false);
                EventBus.getDefault().post(new CardViewConfig());
            }
        });
        set.start();
    }

    /**
     * One runnable instance is kept so that cancelGreetingsHide can remove exactly the callback
     * posted after the show animation.
     */
    Runnable hideGreetingsRunnable = new Runnable() {
        @Override
        public void run() {
            hideGreetings();
        }
    };

    public void updateAvatarBorder() {
        GradientDrawable background = null;
        // Only a GradientDrawable background can take a stroke; any other background is left
        // unchanged.
        if (avatarContainer != null && avatarContainer.getBackground() instanceof GradientDrawable) {
            background = (GradientDrawable) avatarContainer.getBackground();
        }
        if (background == null) {
            return;
        }
        // When the order setting storage reports enabled, the 3dp border uses the dedicated border
        // color; otherwise it is white.
        if (OrderSettingManager.Companion.getInstance().getSettingsStorage().isEnabled()) {
            // 女性免扰
            ((GradientDrawable) avatarContainer.getBackground()).setStroke(ScreenUtils.dpToPx(3.0F),
                    context.getResources().getColor(R.color.female_only_image_border_color)
            );
        } else {
            ((GradientDrawable) avatarContainer.getBackground()).setStroke(ScreenUtils.dpToPx(3.0F),
                    context.getResources().getColor(R.color.white)
            );
        }
    }

    public void setAvatarByUrl(String url) {
        if (avatarView != null && !TextUtils.isEmpty(url)) {
            // The placeholder drawable shows while the url loads; an empty url keeps the current
            // image.
            com.didiglobal.driver.common.ui.ImageLoader.loadImageWithPlaceholder(context, avatarView, url, R.drawable.icon_home_personal_man);
        }
    }

    /**
     * Makes the equity show event log once per view instance, however often showEquity runs.
     */
    private boolean equityExposed = false;

    public void showEquity(String iconUrl, String targetUrl) {
        // An empty icon url leaves the equity layout as it was, shown or hidden; the target url is
        // stored only together with a loaded icon.
        if (equityIcon != null && !TextUtils.isEmpty(iconUrl) && equityLayout != null) {
            equityLayout.setVisibility(VISIBLE);

            equityTargetUrl = targetUrl;
            Glide.with(getContext()).load(iconUrl).into(equityIcon);

            if (!equityExposed) {
                OmegaUtil.trackEquityIconShow();
                equityExposed = true;
            }
        }
    }

    public void hideEquity() {
        if (equityLayout != null && equityLayout.getVisibility() == VISIBLE) {
            equityLayout.setVisibility(GONE);
        }
    }

    public void setDotNum(int num) {
        // Zero or negative counts hide the badge; for example, 5 shows the text "5".
        if (num > 0) {
            dotText.setVisibility(VISIBLE);
            dotText.setText(num + "");
        } else {
            dotText.setVisibility(GONE);
        }
    }

    @Override
    public PersonalView getView() {
        return this;
    }

    public void showGreetings(DriverEmotionGreetings data) {
        // Null data, or two empty texts, hides the bubble without animating or touching
        // GreetingsState.
        if (data == null
                || (TextUtils.isEmpty(data.text) && TextUtils.isEmpty(data.subText))) {
            this.greetingsLayout.setVisibility(GONE);
            return;
        }

        this.titleView.setVisibility(TextUtils.isEmpty(data.text) ? View.GONE : View.VISIBLE);
        this.titleView.setText(data.text);
        this.subTitleView.setVisibility(TextUtils.isEmpty(data.subText) ? View.GONE : View.VISIBLE);
        this.subTitleView.setText(data.subText);

        // Alpha 0 keeps the bubble invisible during the one-second delay while it is laid out as
        // VISIBLE.
        this.greetingsLayout.setAlpha(0);
        this.greetingsLayout.setVisibility(VISIBLE);
        float pivot = ResourceUtils.isRtl() ? 1.0f : 0f;
        // Measuring here gives the pivot a width before the first layout pass. The width is capped
        // at the screen width, and a height spec of 0 means UNSPECIFIED.
        this.greetingsLayout.measure(
                MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), MeasureSpec.AT_MOST),
                0);
        this.greetingsLayout.setPivotX(this.greetingsLayout.getMeasuredWidth() * pivot);
        this.greetingsLayout.setPivotY(0f);

        this.playGreetingsAnimation(data);
    }

    private void playGreetingsAnimation(DriverEmotionGreetings data) {
        // Runs one second later; the flag is set and the event posted before the scale-in, so
        // listeners react as the bubble grows.
        greetingsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                GreetingsState.getInstance().setShown(true);
                EventBus.getDefault().post(new CardViewConfig());

                //缩放核心就是使用了属性动画，同时让两轴缩放到目标值
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(greetingsLayout, "scaleX", 0f, 1.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(greetingsLayout, "scaleY", 0f, 1.0f);
                //透明度动画
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(greetingsLayout, "alpha", 0f, 1f);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                set.setDuration(1000);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The hide is scheduled only after the scale-in ends, so the bubble stays
                        // full size for eight seconds before hideGreetings shrinks it.
                        greetingsLayout.postDelayed(hideGreetingsRunnable, 8000);
                    }
                });
                set.start();

                // Show tracking fires as the animation starts, passing the response's log map.
                OmegaUtil.trackHomeGreetingShow(data.logData);
            }
        }, 1000l);
    }

    public void cancelGreetingsHide() {
        if (this.greetingsLayout != null) {
            // Only the pending hide is removed; a scale-in still waiting on its one-second delay
            // will run and post a new hide.
            this.greetingsLayout.removeCallbacks(hideGreetingsRunnable);
        }
    }
}

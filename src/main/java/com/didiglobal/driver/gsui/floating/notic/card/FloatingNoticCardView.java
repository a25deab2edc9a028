/*
 * Card view for a floating notice with a seconds countdown. bind fills the title, detail, icon and
 * duration. onAttachedToWindow then starts a repeating fade-and-scale animation on the count
 * label, and the scale animation's start and repeat callbacks write remainingSeconds and decrement
 * it. bind must run before the view is attached, because the repeat count is derived from
 * durationMs at attach time. The confirm button hides the card through the manager's custom-view
 * slot and records a click with the bound tracking tag.
 */
package com.didiglobal.driver.gsui.floating.notic.card;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.driver.app.BaseApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;

/**
 * 悬浮窗卡片控件，带秒数倒计时
 */
public class FloatingNoticCardView extends FrameLayout {

    private TextView titleView;
    private TextView detailView;
    private ImageView iconView;
    private TextView countView;
    private View confirmButton;
    private String trackingTag;
    /**
     * Seconds still to display. It starts at durationMs / 1000 and drops by one each time a label
     * is written.
     */
    private long remainingSeconds;
    private long durationMs;

    public FloatingNoticCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        // Inflates with the application context rather than the view's own context.
        inflate(BaseApplication.getApplication(), R.layout.layout_floating_notic_card_view, this);

        titleView = findViewById(R.id.title);
        detailView = findViewById(R.id.detail);
        iconView = findViewById(R.id.icon);
        confirmButton = findViewById(R.id.btn_confirm);
        countView = findViewById(R.id.count_tv);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the card through hideCustomView2, the same slot FloatingManager fills with
                // showCustomView2.
                DriverFloatViewManager.getInstance(BaseApplication.getApplication()).hideCustomView2();
                OmegaUtil.trackSusWinCardClick(trackingTag);
            }
        });
    }

    public void bind(String title, String detail, int type, long durationMs, String trackingTag) {
        this.durationMs = durationMs;
        // Integer division drops the fraction: 5000 ms gives 5 and 1500 ms gives 1.
        remainingSeconds = durationMs / 1000;
        this.trackingTag = trackingTag;
        titleView.setText(title);
        detailView.setText(detail);
        // Types 10001 and 10002 share the destination icon and 10003 uses the pickup icon. Any
        // other type keeps the layout's default image.
        switch (type) {
            case 10001:
            case 10002:
                iconView.setImageResource(R.drawable.icon_floating_card_destination_refresh);
                break;
            case 10003:
                iconView.setImageResource(R.drawable.icon_floating_card_pickup);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each child repeats durationMs / 1000 times, so 5000 ms gives 5 repeats after the first
        // run. The set gives every run a 500 ms offset and a 500 ms duration.
        alphaAnimation.setRepeatCount((int) (durationMs / 1000));
        scaleAnimation.setRepeatCount((int) (durationMs / 1000));
        // With fill-before disabled, the starting alpha and scale are not applied during the 500
        // ms offset, so the label stays fully visible until each run starts.
        alphaAnimation.setFillBefore(false);
        alphaAnimation.setFillEnabled(true);
        scaleAnimation.setFillBefore(false);
        scaleAnimation.setFillEnabled(true);
        animationSet.setStartOffset(500);
        animationSet.setDuration(500);
        animationSet.setRepeatMode(Animation.RESTART);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The first run writes the full count, for example 5s, before decrementing.
                countView.setText(remainingSeconds + "s");
                remainingSeconds -= 1;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each repeat posts the next label 500 ms later. Nothing is posted once
                // remainingSeconds reaches 0, so with 5000 ms the label goes 5s, 4s, 3s, 2s, 1s.
                if (remainingSeconds > 0) {
                    countView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countView.setText(remainingSeconds + "s");
                            remainingSeconds -= 1;
                        }
                    }, 500);
                }
            }
        });
        countView.startAnimation(animationSet);
        // Resets the animation's start time to now after it has been attached to the label.
        animationSet.startNow();
    }
}

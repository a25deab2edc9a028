/*
 * Full-height panel for a normal detection result. initViews inflates the layout, wires the
 * confirm button and registers colors with DarkModeManager. showResult fills in the summary, makes
 * the panel visible and runs an expand animation. The animation grows the height from this view's
 * measured height to its parent's. When a frame reaches the parent height, it shows the button,
 * icon and summary and starts their entry animations.
 */
package com.didiglobal.driver.gsui.statedetected.holders;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.gsui.statedetected.StateDetectResult;
import com.didiglobal.driver.util.OmegaUtil;

public class DetectedNormalFullView extends RelativeLayout {

    private ViewGroup container;

    private ImageView summaryIcon;
    private TextView  summaryDesc;
    private TextView  confirmButton;

    public DetectedNormalFullView(Context context) {
        super(context);

        // Every constructor calls initViews, so the children and listeners exist however the view
        // is created.
        initViews();
    }

    public DetectedNormalFullView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DetectedNormalFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_detect_result_normal_full_view, this);

        container = findViewById(R.id.container_layout);

        summaryIcon = findViewById(R.id.ivSummaryStatus);
        summaryDesc = findViewById(R.id.tvSummaryDesc);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the tracking call and finish happen only when the context is an Activity;
                // with any other context the click does nothing.
                if (getContext() instanceof Activity) {
                    OmegaUtil.trackStateBackClick();
                    ((Activity) getContext()).finish();
                }
            }
        });

        //适配暗黑
        DarkModeManager.instance.register(summaryDesc, new TextColor(summaryDesc, getContext().getColor(R.color.driver_color_common_light_gray)), true);
        DarkModeManager.instance.register(findViewById(R.id.half_header_panel), new BackgroundColor(findViewById(R.id.half_header_panel), Color.parseColor("#22303D")), true);
        DarkModeManager.instance.register(container, new BackgroundColor(container, getContext().getColor(R.color.driver_color_common_bold_black)), true);
    }

    public void showResult(final StateDetectResult result) {
        // A null result returns before visibility changes, so the panel stays in whatever state it
        // was.
        if (null == result) {
            return;
        }

        // An empty summary keeps the text already in the layout.
        if (!TextUtils.isEmpty(result.mSummary)) {
            summaryDesc.setText(result.mSummary);
        }

        this.setVisibility(View.VISIBLE);

        startShowAnimation();
    }

    private void startShowAnimation() {
        // INVISIBLE keeps the space of the icon and text while they stay hidden until the
        // expansion reaches full height.
        summaryIcon.setVisibility(View.INVISIBLE);
        summaryDesc.setVisibility(View.INVISIBLE);
        // Read once when the animation starts; the parent must be a ViewGroup or the cast throws,
        // and before it is measured this height is 0.
        final double parentHeight = ((ViewGroup)getParent()).getMeasuredHeight();

        // Example: a measured height of 300 px and a parent of 1200 px animate through int heights
        // from 300 up to 1200.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getMeasuredHeight(), (int) parentHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Each frame writes the animated int into the height and requests a new layout of
                // container so the size change is drawn.
                layoutParams.height = (int) animation.getAnimatedValue();
                container.setLayoutParams(layoutParams);
                container.requestLayout();
                // The reveal runs only on a frame whose value equals the parent height.
                // ValueAnimator delivers the end value on its final frame, and the end value was
                // cast from parentHeight, so the int-to-double comparison matches there.
                if (layoutParams.height == parentHeight) {
                    confirmButton.setVisibility(View.VISIBLE);

                    summaryIcon.setVisibility(View.VISIBLE);
                    summaryDesc.setVisibility(View.VISIBLE);
                    Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_state_detect_scale_slide_in);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Forces full opacity once the scale finishes, so the icon stays
                            // opaque afterward.
                            summaryIcon.setAlpha(1.f);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    summaryIcon.setAnimation(scaleAnimation);

                    Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_state_detect_result_alpha_in);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Same for the summary text once its fade-in completes.
                            summaryDesc.setAlpha(1.f);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    summaryDesc.startAnimation(alphaAnimation);
                }
            }
        });
        valueAnimator.start();
    }
}

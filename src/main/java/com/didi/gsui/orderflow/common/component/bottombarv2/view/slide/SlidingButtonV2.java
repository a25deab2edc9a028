/*
 * Implements the draggable knob. Its owner sends touch events to handleTouchRight or
 * handleTouchLeft, which translate the view by the finger's distance from the down position and
 * report each offset to a SlideCallback. A release past 60% of the parent's width animates to the
 * far end and then reports completion; a shorter release animates or jumps back and reports a
 * cancel. The touched flag gates both handlers. It is set only by this view's own onTouchEvent on
 * ACTION_DOWN, so a drag must begin on the knob. A Lottie view plays an arrow animation at rest
 * and a loading animation on demand.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.view.slide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;

/**
 * 拖动滑动的view
 */

public class SlidingButtonV2 extends LinearLayout {

    /**
     * Offsets are reported as positive pixel distances in both directions. onThresholdReached
     * fires on every drag step at or past the threshold, not just once.
     */
    interface SlideCallback {
        void onSlideComplete();

        void onSlide(float distance);

        void onThresholdReached();

        void onSlideCancel();
    }

    private static final String TAG = SlidingButtonV2.class.getSimpleName();
    /**
     * Set by onTouchEvent on ACTION_DOWN and cleared on release or reset. Both handlers ignore
     * events while it is false.
     */
    private boolean touched = false;
    private SlideCallback listener;
    /**
     * When true, a short release animates back to the start instead of jumping there.
     */
    private boolean animateBack;
    /**
     * Finger x at ACTION_DOWN, in the coordinates of the events passed to the handlers.
     */
    private float downX = 0;
    private LottieAnimationView lottieView;
    /**
     * Asset names read by playAnimation. The arrow asset plays at rest and after reset; the
     * loading asset plays on playLoading.
     */
    private String arrowAnimation = "lottie_global_arrow_green.json";
    private String loadingAnimation = "lottie_global_loading_green.json";


    public SlidingButtonV2(Context context) {
        super(context);
        initView();
    }

    public SlidingButtonV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlidingButtonV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sliding_button_view_v2, this);
        // RTL uses a mirrored arrow asset.
        if (ResourceUtils.isRtl()) {
            arrowAnimation = "lottie_global_arrow_green_rtl.json";
        } else {
            arrowAnimation = "lottie_global_arrow_green.json";
        }
        loadingAnimation = "lottie_global_loading_green.json";
        lottieView = findViewById(R.id.view_name_loading);
        setBackgroundResource(R.drawable.bg_slide_button);
        setGravity(Gravity.CENTER);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = true;
        }

        // Returning false lets the down event continue to the parent, whose touch listener then
        // calls a handler. touched is already true by that point, which is what lets the handler
        // record downX.
        return false;
    }

    /**
     * This path keeps animateBack off, so short releases jump back.
     */
    public void setListener(SlideCallback listener) {
        configure(listener, false);
    }

    public void configure(SlideCallback listener, boolean animateBack) {
        this.listener = listener;
        this.animateBack = animateBack;
    }

    /**
     * Down records the start x. Up decides between complete and cancel. Cancel returns the
     * button to the start. Every other action is treated as a drag.
     */
    public void handleTouchRight(MotionEvent motionEvent) {
        if (!touched) {
            return;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            touched = false;
            // For example, with a parent 400px wide the threshold is 240: a release 250px from the
            // start completes, and one 200px away cancels.
            int distance = (int) (motionEvent.getX() - downX);
            // A release behind the start point returns the button to the start, reports offset 0
            // and a cancel.
            if (distance < 0) {
                reset();
                listener.onSlide(0);
                listener.onSlideCancel();
                return;
            }
            if (distance > ((View) getParent()).getWidth() * 0.6f) {
                animateCompleteRight(motionEvent);
            } else {
                // The cancel below is reported at once, before any animate-back has finished.
                if (animateBack) {
                    animateBackRight(motionEvent);
                } else {
                    reset();
                }
                listener.onSlideCancel();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture snaps back and reports both offset 0 and a cancel, like a
            // backward release.
            reset();
            listener.onSlide(0);
            listener.onSlideCancel();
        } else {
            slideRight(motionEvent);
        }
    }

    /**
     * Mirror of handleTouchRight for RTL. Distance is measured as downX minus x, so a positive
     * value still means forward progress.
     */
    public void handleTouchLeft(MotionEvent motionEvent) {
        if (!touched) {
            return;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            touched = false;
            int distance = (int) (downX - motionEvent.getX());
            if (distance < 0) {
                reset();
                listener.onSlide(0);
                listener.onSlideCancel();
                return;
            }
            if (distance > ((View) getParent()).getWidth() * 0.6f) {
                animateCompleteLeft(motionEvent);
            } else {
                if (animateBack) {
                    animateBackLeft(motionEvent);
                } else {
                    reset();
                }
                listener.onSlideCancel();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            reset();
            listener.onSlide(0);
            listener.onSlideCancel();
        } else {
            slideLeft(motionEvent);
        }
    }

    /**
     * The knob moves only while the distance is positive and no larger than the parent width minus
     * this width minus twice the left margin. For example, parent 400, knob 60 and margin 10 allow
     * 1 to 320. Steps outside that range are dropped, so the knob stays at its last valid
     * position.
     */
    public void slideRight(MotionEvent motionEvent) {
        int distance = (int) (motionEvent.getX() - downX);
        if (distance > 0 && distance <= ((View) getParent()).getWidth() - getWidth()
                - ((MarginLayoutParams) getLayoutParams()).leftMargin * 2) {
            Log.d(TAG, "" + distance);
            setTranslationX(distance);
            listener.onSlide(distance);
            // The threshold is compared against 60% of the whole parent width, not against the
            // travel range.
            if (distance >= ((View) getParent()).getWidth() * 0.6f) {
                listener.onThresholdReached();
            }
        }
    }

    public void slideLeft(MotionEvent motionEvent) {
        int distance = (int) (downX - motionEvent.getX());
        // Uses the end margin instead of the left margin, and moves the knob by a negative
        // translation.
        if (distance > 0 && distance <= ((View) getParent()).getWidth() - getWidth()
                - ((MarginLayoutParams) getLayoutParams()).getMarginEnd() * 2) {
            setTranslationX(-distance);
            listener.onSlide(distance);
            if (distance >= ((View) getParent()).getWidth() * 0.6f) {
                listener.onThresholdReached();
            }
        }
    }

    private void animateBackRight(MotionEvent motionEvent) {
        // Animates from the raw release distance back to 0. Each frame reports its offset so the
        // owner can restore its visuals, and the arrow animation restarts when it ends.
        ObjectAnimator animateBackAnimation = ObjectAnimator.ofFloat(this,
                "translationX", (int) (motionEvent.getX() - downX), 0);
        animateBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (listener != null)
                    listener.onSlide((float) valueAnimator.getAnimatedValue());
            }
        });
        animateBackAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playAnimation(arrowAnimation);
            }
        });
        animateBackAnimation.start();
    }

    private void animateBackLeft(MotionEvent motionEvent) {
        // Values are negative in RTL, so the update listener negates them to report positive
        // distances.
        ObjectAnimator animateBackAnimation = ObjectAnimator.ofFloat(this, "translationX", -(downX - motionEvent.getX()), 0);
        animateBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (listener != null)
                    listener.onSlide(-(float) valueAnimator.getAnimatedValue());
            }
        });
        animateBackAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playAnimation(arrowAnimation);
            }
        });
        animateBackAnimation.start();
    }

    private void animateCompleteRight(MotionEvent motionEvent) {
        // Starts from the release distance, capped at the full travel, and animates to the full
        // travel. onSlideComplete fires only when the animation ends.
        ObjectAnimator animateCompleteAnimation = ObjectAnimator.ofFloat(this, "translationX",
                Math.min(motionEvent.getX() - downX,
                        ((View) getParent()).getWidth() - getWidth() - ((MarginLayoutParams) getLayoutParams()).leftMargin * 2),
                ((View) getParent()).getWidth() - getWidth()
                        - ((MarginLayoutParams) getLayoutParams()).leftMargin * 2);
        animateCompleteAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (listener != null)
                    listener.onSlide((float) valueAnimator.getAnimatedValue());
            }
        });
        animateCompleteAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null)
                    listener.onSlideComplete();
            }
        });
        animateCompleteAnimation.start();
    }

    private void animateCompleteLeft(MotionEvent motionEvent) {
        // Full travel here uses the end margin. The animation runs from minus the capped release
        // distance to minus this value.
        float maxTranslation = ((View) getParent()).getWidth() - getWidth()
                - ((MarginLayoutParams) getLayoutParams()).getMarginEnd() * 2;
        ObjectAnimator animateCompleteAnimation = ObjectAnimator.ofFloat(this, "translationX",
                -Math.min(downX - motionEvent.getX(),
                        maxTranslation), -maxTranslation);
        animateCompleteAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (listener != null)
                    listener.onSlide(-(float) valueAnimator.getAnimatedValue());
            }
        });
        animateCompleteAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null)
                    listener.onSlideComplete();
            }
        });
        animateCompleteAnimation.start();
    }

    public boolean isTouched() {
        return touched;
    }


    /**
     * Snaps back without animation, clears the touch flag and down position, and restarts the
     * arrow animation. It does not notify the callback.
     */
    public void reset() {
        setTranslationX(0);
        touched = false;
        downX = 0;
        playAnimation(arrowAnimation);
    }

    /**
     * New names take effect on the next playAnimation call; the animation already playing is not
     * replaced.
     */
    public void setAnimatorStart(String animatorStart) {
        arrowAnimation = animatorStart;
    }

    public void setAnimatorEnd(String animatorEnd) {
        loadingAnimation = animatorEnd;
    }

    public void playLoading() {
        playAnimation(loadingAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void playAnimation(String animationName) {
        try {
            // The asset is loaded synchronously on the calling thread. If this throws, the catch
            // below logs it and the current animation keeps playing, because it has not been
            // cancelled yet.
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(getContext(), animationName);
            // Stopping and rewinding before swapping the composition makes the new animation start
            // from its first frame.
            lottieView.cancelAnimation();
            lottieView.setProgress(0.0f);
            lottieView.setComposition(result.getValue());
            lottieView.playAnimation();
            lottieView.setVisibility(VISIBLE);
        } catch (Exception e) {
            DriverLogger.getInstance().e2(TAG, "加载本地动画   文件名称=:" + animationName + " 出错", e);
        }

    }

}

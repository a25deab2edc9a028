/*
 * Hosts a SlidingButtonV2 over a MorphingLayout and turns touches on this frame into drags of the
 * button. The touch listener sends each event to the button: leftward handling in RTL, rightward
 * otherwise. Each offset the button reports back both shrinks the morphing background and narrows
 * the button. A completed slide starts the button's loading animation and then notifies the
 * SlideListener; a cancelled slide is forwarded as onSlideStart. reset restores the button width
 * captured after the first layout.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.view.slide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.gsui.orderflow.common.component.bottombar.view.SlideListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;

public class SliderBottomV2 extends FrameLayout {
    private String sliderText;
    private int textColor;
    private float textSize;
    private SlideListener viewListener;
    private SlidingButtonV2 slidingButton;
    private MorphingLayout morphingLayout;
    private int maxTranslation;
    private int buttonWidth;
    private boolean slideEnabled = true;
    /**
     * Shared layout params of the button, changed in place on each slide step and on reset.
     */
    ViewGroup.LayoutParams layoutParams;

    /**
     * Unlike the other two constructors, this one does not inflate the layout or look up its
     * children.
     */
    public SliderBottomV2(@NonNull Context context) {
        super(context);
    }

    public SliderBottomV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    public SliderBottomV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, context);
    }

    private void initView(@Nullable AttributeSet attrs, Context context) {
        inflate(getContext(), R.layout.slider_bottom_view_v2, this);
        slidingButton = findViewById(R.id.sl_button);
        morphingLayout=findViewById(R.id.morphingButton);
        // Attributes are read by index: 0 is the label, 1 is the text color (default white) and 2
        // is the text size (default 18).
        TypedArray array = getContext().obtainStyledAttributes(attrs, com.didiglobal.R.styleable.SliderBottomV2);
        sliderText = array.getString(0);
        textColor = array.getColor(1, Color.WHITE);
        textSize = array.getDimension(2, 18);
        array.recycle();
        setSliderText(sliderText);
        setSliderTextColor(textColor);
        setSliderTextSize(textSize);

        slidingButton.setGravity(Gravity.CENTER);
        layoutParams = slidingButton.getLayoutParams();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When sliding is disabled, every touch resets the button instead of moving it.
                if (slideEnabled) {
                    if (ResourceUtils.isRtl()) {
                        slidingButton.handleTouchLeft(event);
                    } else {
                        slidingButton.handleTouchRight(event);
                    }

                } else {
                    SliderBottomV2.this.reset();
                }
                // While the button holds a touch, the parent is asked not to intercept, so a
                // scrolling container cannot take over the drag.
                if (slidingButton.isTouched()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The event is always consumed, so the rest of the gesture keeps arriving at this
                // listener.
                return true;
            }
        });

        // Sizes are only known after layout, so they are captured in a posted runnable. For
        // example, a 300x60 button gives maxTranslation 240. Until the runnable runs, buttonWidth
        // is 0.
        slidingButton.post(new Runnable() {
            @Override
            public void run() {
                buttonWidth = slidingButton.getWidth();
                maxTranslation = slidingButton.getWidth() - slidingButton.getHeight();
            }
        });
        slidingButton.configure(new SlidingButtonV2.SlideCallback() {

            @Override
            public void onSlideComplete() {
                // Loading starts before the listener check, so it plays even when no listener is
                // set.
                slidingButton.playLoading();
                if (viewListener == null) {
                    return;
                }
                viewListener.onSlideComplete();
            }

            @Override
            public void onSlide(float translate) {
                morphingLayout.updateProgress(translate);
                // The button narrows in proportion to the offset over this frame's width. With
                // buttonWidth 300, maxTranslation 240, translate 180 and a width of 360, the new
                // width is 300 - 240*0.5 = 180.
                layoutParams.width = buttonWidth - (int) (maxTranslation * (translate / getWidth()));
                slidingButton.setLayoutParams(layoutParams);
            }

            @Override
            public void onThresholdReached() {

            }

            @Override
            public void onSlideCancel() {
                if (viewListener == null) {
                    return;
                }
                // A cancelled slide is reported to the outer listener as onSlideStart.
                viewListener.onSlideStart();
            }
        }, true);

    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setSliderText(String text) {
        morphingLayout.setText(text);
    }

    public void setSliderTextColor(int textColor) {
        morphingLayout.setTextColor(textColor);
    }

    public void setSliderTextSize(float textSize) {
        morphingLayout.setTextSize(textSize);
    }

    public void setSliderTextColor(ColorStateList colorStateList) {
        morphingLayout.setTextColor(colorStateList);
    }

    public void setViewListener(SlideListener viewListener) {
        this.viewListener = viewListener;

    }


    public void reset() {
        slidingButton.reset();
        // buttonWidth is still 0 before the posted measurement runs, so an early reset leaves the
        // width untouched.
        if (buttonWidth > 0) {
            layoutParams.width = buttonWidth;
            slidingButton.setLayoutParams(layoutParams);
        }
        morphingLayout.updateProgress(0);
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnabled = slideEnable;
    }

    public void setAnimatorConfig(int backgroundColor, String animatorStart, String animatorEnd) {
        // The value is passed on as a color resource id, not as a color.
        morphingLayout.setBackgroundColor(backgroundColor);
        slidingButton.setAnimatorStart(animatorStart);
        slidingButton.setAnimatorEnd(animatorEnd);
    }

}

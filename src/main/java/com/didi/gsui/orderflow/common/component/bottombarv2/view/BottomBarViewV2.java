/*
 * Wraps a SliderBottomV2 inflated from a layout and exposes it through the BottomBarView2
 * contract. Each constructor inflates the layout and binds a single SlideListener to the slider.
 * That listener passes a completed slide to whichever click listener is currently set, and shows a
 * gesture tip when the slider reports onSlideStart. Every setter delegates to the slider, so each
 * one depends on inflation having found R.id.slide_btn.
 */
package com.didi.gsui.orderflow.common.component.bottombarv2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.gsui.orderflow.common.component.bottombar.view.SlideListener;
import com.didi.gsui.orderflow.common.component.bottombarv2.view.slide.SliderBottomV2;
import com.didi.ui.DelayedTipManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;

public class BottomBarViewV2 extends LinearLayout implements BottomBarView2 {

    private View.OnClickListener slideFullListener;
    private com.didi.gsui.orderflow.common.component.bottombarv2.view.slide.SliderBottomV2 slider;


    public BottomBarViewV2(Context context) {
        super(context);
        initLayout(context);
    }

    public BottomBarViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BottomBarViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * When a container is given, the layout is inflated into that container rather than into this
     * view.
     */
    public BottomBarViewV2(Context context, ViewGroup container, String tag) {
        super(context);
        initLayout(context, container);
    }


    /**
     * With a non-null container, the slider is looked up inside the container, so this view gets
     * no children of its own. A null container falls back to inflating into this view.
     */
    private void initLayout(Context context, ViewGroup container) {
        if (container == null) {
            initLayout(context);
        } else {
            View.inflate(context, R.layout.gopick_bottombar_layout_v2, container);
            slider = container.findViewById(R.id.slide_btn);
            bindListener();
        }
    }

    private void initLayout(Context context) {
        View.inflate(context, R.layout.gopick_bottombar_layout_v2, this);
        slider = (SliderBottomV2) findViewById(R.id.slide_btn);
        bindListener();
    }

    @Override
    public void setSlideFullListener(View.OnClickListener listener) {
        // The field is read when a slide completes, so the listener can be set or replaced after
        // binding. While it is null, a completed slide does nothing here.
        slideFullListener = listener;
    }

    @Override
    public void setSliderText(String text) {
        // Blank text is ignored, so the previous label stays in place.
        if (TextUtil.isBlank(text)) {
            return;
        }
        slider.setSliderText(text);
    }

    private void bindListener() {

        slider.setViewListener(new SlideListener() {
            @Override
            public void onSlideComplete() {
                if (slideFullListener != null) {
                    // The slider itself is passed as the clicked view.
                    slideFullListener.onClick(slider);
                }
            }

            @Override
            public void onSlideStart() {
                DelayedTipManager.getInstance().showSlideGestureTip(BottomBarViewV2.this.getContext(), slider);
            }
        });
    }

    /**
     * The flag goes to the slider only; this layout's own clickable state is left unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        slider.setClickable(clickable);
    }

    @Override
    public void reset() {
        slider.reset();
    }

    @Override
    public void setSlideEnable(boolean enable) {
        slider.setSlideEnable(enable);
    }

    @Override
    public void setAnimatorConfig(int backgroundColor, String animatorStart, String animatorEnd) {
        slider.setAnimatorConfig(backgroundColor,animatorStart,animatorEnd);
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        slider.setSliderTextColor(colorStateList);
    }

    @Override
    public View getView() {
        return this;
    }
}

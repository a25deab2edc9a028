/*
 * Wraps a SliderBottom inflated from the bottom bar layout and exposes it through
 * BottomBarViewContract. Each constructor inflates the layout and binds one SlideListener. A full
 * slide puts the slider into loading and hands the slider to the listener set by
 * setSlideFullListener, while the start of a slide shows the gesture tip. Most setters pass
 * straight through to the slider, and detaching from the window hides the loading state.
 */
package com.didi.gsui.orderflow.common.component.bottombar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.gsui.orderflow.common.view.SliderBottom;
import com.didi.ui.DelayedTipManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;

/**
 * Bottom bar holding the slide button.
 */
public class BottomBarView extends LinearLayout implements BottomBarViewContract {
    /**
     * Set right after inflation. Every setter and the listener use it without a null check, so the
     * layout must contain R.id.slide_btn.
     */
    private SliderBottom slider;

    /** notified once the slider is fully slid */
    private OnClickListener slideFullListener;

    public BottomBarView(Context context) {
        super(context);
        inflateView(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public BottomBarView(Context context, ViewGroup parentView, String tag) {
        super(context);
        inflateViewInGroup(context, parentView);
    }

    /**
     * With a parent, the layout is inflated into that parent rather than into this view, so the
     * slider is looked up in the parent and this LinearLayout gets no children of its own. A null
     * parent falls back to inflating into this view.
     */
    private void inflateViewInGroup(Context context, ViewGroup parentView) {
        if (parentView == null) {
            inflateView(context);
            return;
        }
        inflate(context, R.layout.gopick_bottombar_layout, parentView);
        slider = parentView.findViewById(R.id.slide_btn);
        bindListener();
    }

    private void inflateView(Context context) {
        inflate(context, R.layout.gopick_bottombar_layout, this);
        slider = findViewById(R.id.slide_btn);
        bindListener();
    }

    public void  setCostVisibility(boolean visible){
        slider.setFeeTextVisible(visible);
    }
    @Override
    public void setSlideFullListener(OnClickListener l) {
        slideFullListener = l;
    }

    @Override
    public void setSliderText(String text) {
        // Blank text is ignored, so the slider keeps its previous label.
        if (TextUtil.isBlank(text)) {
            return;
        }
        slider.setSliderText(text);
    }

    private void bindListener() {
        // Loading is shown before the listener runs, so the bar shows progress even when no
        // listener is set; resetSlider must be called later to hide it.
        slider.setViewListener(new SlideListener() {
                                   @Override
                                   public void onSlideComplete() {
                                       slider.showLoading();
                                       if (slideFullListener != null) {
                                           slideFullListener.onClick(slider);
                                       }
                                   }

                                   @Override
                                   public void onSlideStart() {
                                	   DelayedTipManager.getInstance().showSlideGestureTip(
                                				   getContext(), slider);
                                   }
                               }
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the loading state before detaching, so a reattached bar does not come back still
        // loading.
        resetSlider();
        super.onDetachedFromWindow();
    }

    @Override
    public void setClickable(boolean clickable) {
        // Overrides View.setClickable to act on the slider only; the layout's own clickable flag
        // is left unchanged.
        slider.setClickable(clickable);
    }

    /**
     * The two colour setters map to different slider calls: this one to setSlideBackgroundRes, and
     * setNextBgColorResId to setBackgroundRes.
     */
    @Override
    public void setBgColorResId(int resId) {
        slider.setSlideBackgroundRes(resId);
    }

    @Override
    public void setNextBgColorResId(int resId) {
        slider.setBackgroundRes(resId);
    }

    public void resetSlider() {
        slider.hideLoading();
    }

    public void setSlideEnable(boolean enable) {
        slider.setSlideEnable(enable);
    }

    @Override
    public View getView() {
        return this;
    }
}

/*
 * Inflates its layout into itself, then turns touches into a drag of the thumb by translationX,
 * measured from where the finger went down. Public setters restyle the text, the fee line and the
 * backgrounds, and turn sliding on or off. The caller drives the loading state: showLoading blocks
 * further drags, and hideLoading clears it and puts the thumb back at the start. SlideListener
 * hears onSlideStart on each touch down and onSlideComplete when a release passes the threshold.
 */
package com.didi.gsui.orderflow.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.gsui.orderflow.common.component.bottombar.view.SlideListener;
import com.didiglobal.driver.au.R;

/**
 * The first bottom bar's slider: a thumb that the driver drags to the right; past the threshold
 * the slide completes (and shows loading until hideLoading), else the thumb goes back.
 */
public class SliderBottom extends FrameLayout {
    static final float COMPLETE_FRACTION = 0.7f;

    private final View slideBackground;
    private final View thumb;
    private final TextView sliderText;
    private final TextView feeText;
    private final View loading;
    private SlideListener listener;
    private boolean slideEnable = true;
    private boolean loadingShown;
    private float downX;

    public SliderBottom(Context context) {
        this(context, null);
    }

    public SliderBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.orderflow_slider_bottom, this, true);
        slideBackground = findViewById(R.id.slide_background);
        thumb = findViewById(R.id.slide_thumb);
        sliderText = findViewById(R.id.slide_text);
        feeText = findViewById(R.id.slide_fee);
        loading = findViewById(R.id.slide_loading);
        // Clickable by default so the isClickable check in onTouchEvent lets drags through;
        // setClickable(false) stops sliding just as setSlideEnable(false) does.
        setClickable(true);
    }

    public void setViewListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setSliderText(String text) {
        sliderText.setText(text);
    }

    public void setFeeTextVisible(boolean visible) {
        feeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSlideBackgroundRes(int resId) {
        slideBackground.setBackgroundResource(resId);
    }

    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    public void setSlideEnable(boolean enable) {
        slideEnable = enable;
    }

    public void showLoading() {
        loadingShown = true;
        loading.setVisibility(VISIBLE);
        sliderText.setVisibility(INVISIBLE);
    }

    public void hideLoading() {
        loadingShown = false;
        loading.setVisibility(GONE);
        sliderText.setVisibility(VISIBLE);
        thumb.setTranslationX(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down leaves the gesture unclaimed, so none of its moves or its up
        // reach this view; drags stay blocked while loading until hideLoading.
        if (!slideEnable || !isClickable() || loadingShown) {
            return false;
        }
        // How far the thumb can move. It is kept at least 1, so a bar that is unmeasured or no
        // wider than the thumb still needs some rightward movement before a release completes.
        float travel = Math.max(1, getWidth() - thumb.getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                if (listener != null) {
                    listener.onSlideStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..travel, so dragging left of the start or past the end pins the
                // thumb.
                thumb.setTranslationX(Math.max(0, Math.min(travel, event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
                // Example: width 400 and thumb 100 give travel 300 and a threshold of 210 px.
                // Released 250 px right of the touch-down, the thumb snaps to the end and
                // onSlideComplete runs; released at 200, it springs back.
                if (event.getX() - downX >= travel * COMPLETE_FRACTION) {
                    thumb.setTranslationX(travel);
                    if (listener != null) {
                        listener.onSlideComplete();
                    }
                } else {
                    thumb.setTranslationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never completes; the thumb just goes back to the start.
                thumb.setTranslationX(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

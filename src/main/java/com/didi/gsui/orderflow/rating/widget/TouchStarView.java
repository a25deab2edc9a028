/*
 * Rating bar that handles touches itself: on release it turns the touch x into a star count from 1
 * to 5 and hands it to the listener, and it never calls the base touch handling. onSizeChanged
 * stores the width of one star, which the count calculation divides by.
 */
package com.didi.gsui.orderflow.rating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

/**
 * 抬起时按点击位置计算星级并回调，触摸事件不交给 RatingBar 处理
 */
public class TouchStarView extends RatingBar {

    private OnTouchStarListener touchStarListener;

    public TouchStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchStarView(Context context) {
        super(context);
    }


    public void setOnTouchStarListener(OnTouchStarListener listener) {
        this.touchStarListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An indicator-only bar returns false, so it does not consume the touch.
        if (isIndicator()) {
            return false;
        }

        if (event.getX() <= 0) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 500 gives starWidth 100; a release at x 230 yields ceil(2.3) = 3
            // stars, and any x past 500 is capped at 5.
            int star = Math.min((int) Math.ceil(event.getX() / starWidth), 5);
            if (touchStarListener != null) {
                touchStarListener.onStarSelected(star);
            }
        }
        // Returning true claims the whole gesture, so the release event arrives here.
        return true;
    }


    private int starWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Assumes five stars of equal width spread across the full view.
        starWidth = w / 5;
    }


    public interface OnTouchStarListener {
        void onStarSelected(int starCount);
    }
}

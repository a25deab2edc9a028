/*
 * Rating bar that keeps the platform's touch handling, except for events at or left of its left
 * edge.
 */
package com.didi.gsui.orderflow.rating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

/**
 * 横坐标不大于 0 的触摸事件按取消处理
 */
public class StarView extends RatingBar {

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Making such an event a cancel ends the gesture in the base bar instead of letting it set
        // a rating from that position.
        if (event.getX() <= 0) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * SwipeRefreshLayout that also records whether the current single-finger drag is moving upward.
 * onInterceptTouchEvent stores the Y of each single-pointer down and, on each single-pointer move,
 * compares the current Y against it. The result is read through isInterceptingSwipe and never
 * changes what the superclass decides about interception.
 */
package com.didiglobal.driver.gsui.mytax.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 记录单指滑动时是否为上滑的SwipeRefreshLayout
 */
public class AdaptiveSwipeRefreshLayout extends SwipeRefreshLayout {
    private final Context context;
    private float touchStartY;
    /**
     * Set only on moves and not cleared on down, so it keeps the last move's value until the next
     * single-pointer move.
     */
    private boolean interceptingSwipe;

    public AdaptiveSwipeRefreshLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AdaptiveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isInterceptingSwipe() {
        return interceptingSwipe;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions thrown by the superclass during detach are swallowed, so they don't reach the
        // caller.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // 忽略detach时的异常
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                touchStartY = event.getY();
            }

            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                float moveY = event.getY();
                float distance = moveY - touchStartY;
                if (context != null) {//上滑距离超过touchSlop时为true
                    // With a touch slop of 24 px, a finger going from y=500 to y=470 gives a
                    // distance of -30, which is below -24, so the flag is true; going to y=490
                    // gives -10 and false. Downward moves always give false.
                    interceptingSwipe = distance < -(float) ViewConfiguration.get(context).getScaledTouchSlop();
                }
            }
        }

        return super.onInterceptTouchEvent(event);
    }
}

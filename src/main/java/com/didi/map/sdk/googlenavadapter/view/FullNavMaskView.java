/*
 * Wraps the navigation map area in a container that reports the start of each touch gesture to one
 * optional listener, while still passing every event down to its children.
 */
package com.didi.map.sdk.googlenavadapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FullNavMaskView extends FrameLayout {

    private OnNavMaskDraggedListener dragListener;

    public FullNavMaskView(Context context) {
        this(context, null);
    }

    public FullNavMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullNavMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener fires only on the first finger down of a gesture, not on each move. It runs
        // before the children see the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (dragListener != null) {
                dragListener.onNavMaskDragged();
            }
        }
        // The event is always forwarded, so reporting a touch never stops the map from panning or
        // zooming.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnNavMaskDraggedListener(OnNavMaskDraggedListener maskDraggedListener) {
        dragListener = maskDraggedListener;
    }

    public interface OnNavMaskDraggedListener {
        void onNavMaskDragged();
    }

}

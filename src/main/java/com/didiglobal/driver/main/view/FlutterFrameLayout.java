/*
 * Passes a touch gesture on to its children only when the gesture's down point lies inside one of
 * the rectangles held by PanelChangedNativeHandler's companion, and otherwise declines it. The
 * down position is kept in two fields and every later event of the gesture is judged by it, so a
 * drag that leaves a rectangle still reaches the children. Rectangle sizes go through
 * DensityUtils.toPx before they are compared with raw screen coordinates, and detaching the view
 * clears that shared list.
 */
package com.didiglobal.driver.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds;
import com.didiglobal.driver.main.panel.channel.PanelChangedNativeHandler;

import java.util.List;

/**
 * 只在Flutter命中区域内分发触摸事件的布局
 */
public class FlutterFrameLayout extends FrameLayout {
    private float touchX = 0.f;
    private float touchY = 0.f;
    public FlutterFrameLayout(Context context) {
        super(context);
    }

    public FlutterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlutterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 整个手势都以按下时的位置判断
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getRawX();
            touchY = ev.getRawY();
        }
        boolean isHit = isTouchInsideHit(touchX, touchY);
        if (isHit) {
            return super.dispatchTouchEvent(ev);
        }
        // A miss on ACTION_DOWN returns false, so the parent does not route the rest of that
        // gesture to this view.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The list lives on the handler's companion rather than on this view, so clearing it here
        // empties it for every other reader too.
        clearFlutterHits();
    }

    private boolean isTouchInsideHit(float touchX, float touchY) {
        for (SceneBounds hit : getFlutterHits()) {
            float left = DensityUtils.toPx(getContext(), hit.getLeft());
            float right = left + DensityUtils.toPx(getContext(), hit.getWidth());

            float top = DensityUtils.toPx(getContext(), hit.getTop());
            float bottom = top + DensityUtils.toPx(getContext(), hit.getHeight());

            // Edges are exclusive: if left converts to 20px and width to 40px, right is 60px, so x
            // of 20 or 60 misses while 21 hits.
            if (touchX > left && touchX < right && touchY > top && touchY < bottom) {
                return true;
            }
        }
        return false;
    }

    protected List<SceneBounds> getFlutterHits() {
        return PanelChangedNativeHandler.Companion.getFrames();
    }

    protected void clearFlutterHits() {
        PanelChangedNativeHandler.Companion.clearFrames();
    }
}

/*
 * Turns the raw touches of one view into gesture callbacks: a GestureDetector for taps, double
 * taps and flings and a ScaleGestureDetector for pinches both get every event through the touch
 * listener that attachListeners sets, replacing any touch listener the view had. Each gesture
 * fires two callback methods.
 */
package com.didiglobal.driverfloatingwindows.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Watches the touches on a view and reports taps, double taps, flings and pinches to a
 * GestureCallback. It listens from construction on; attachListeners() attaches it again.
 */
public class ViewGestureListener<T extends View> {

    private final T view;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scale;

    public ViewGestureListener(T view, GestureCallback callback) {
        this.view = view;
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed, or the view gets no later events of that
                // gesture and no tap or fling is ever reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                callback.onSingleTap();
                callback.onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                callback.onDoubleTap();
                callback.onDoubleClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                callback.onFling();
                // Screen y grows downward, so a negative y velocity is an upward swipe; a velocity
                // of exactly zero counts as down.
                if (velocityY < 0) {
                    callback.onSwipeUp();
                } else {
                    callback.onSwipeDown();
                }
                return true;
            }
        });
        scale = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                callback.onScaleEnd();
            }
        });
        attachListeners();
    }

    public void attachListeners() {
        view.setOnTouchListener((v, event) -> {
            // The scale detector sees each event first but its result is ignored; only the gesture
            // detector's answer decides whether the touch is consumed.
            scale.onTouchEvent(event);
            return gestures.onTouchEvent(event);
        });
    }
}

/*
 * Puts a full-size mask over a container in the window, dims it, cuts a hole around the target
 * view and lays the component panels out against that target. show finds the container, measures
 * the target inside it, adds the panels and the padded hole, then adds the mask; dismiss removes
 * it. A non-null mask marks the guide as showing.
 */
package com.didiglobal.driver.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dimmed mask over a window's container with a hole around the target view and the panels of
 * its components placed below the target (or centred when there is none).
 */
public class Guide {

    /**
     * Only the colour part, black, is used; the mask's alpha comes from the builder's maskAlpha.
     */
    private static final int MASK_COLOR = 0xCC000000;

    /**
     * This is the builder itself, not a copy, so setters called after build still change drawing
     * and touch handling, while components added later never reach mComponents.
     */
    private final GuideBuilder config;
    /** The panels, in the order they were added. */
    public List<GuideComponent> mComponents;
    private GuideBuilder.Callback callback;
    private boolean enabled;
    private MaskView mask;
    private ViewGroup container;

    Guide(GuideBuilder builder) {
        config = builder;
        mComponents = new ArrayList<>(builder.components);
        callback = builder.callback;
    }

    public GuideBuilder.Callback getCallback() {
        return callback;
    }

    public void setCallback(GuideBuilder.Callback callback) {
        this.callback = callback;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A guide that is not enabled is never shown. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isShow() {
        return mask != null;
    }

    public void show(Activity activity, Window window) {
        // The call is ignored when the guide is disabled (the default), already showing, or the
        // activity is finishing.
        if (!enabled || mask != null || activity.isFinishing()) {
            return;
        }
        View found = window.getDecorView().findViewById(config.fullingViewId);
        if (!(found instanceof ViewGroup)) {
            return;
        }
        container = (ViewGroup) found;
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // container must already be set here, because targetRect measures against it. The bounds
        // are taken before the padding is added, so panels sit below the target itself.
        Rect target = targetRect();
        for (GuideComponent component : mComponents) {
            View panel = component.createView(inflater);
            if (panel == null) {
                continue;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (target == null) {
                lp.gravity = android.view.Gravity.CENTER;
            } else {
                // For example, with target bottom 400, offsetY 10 and top margin 20, the panel's
                // top sits at 430 in the container.
                lp.topMargin = target.bottom + component.getOffsetY() + component.getTopMargin();
            }
            lp.leftMargin = component.getOffsetX() + component.getHorizontalMargin();
            lp.rightMargin = component.getHorizontalMargin();
            lp.bottomMargin = component.getBottomMargin();
            mask.addView(panel, lp);
        }
        if (target != null) {
            // A negative inset grows the rect: padding 8 turns (20,50)-(120,90) into
            // (12,42)-(128,98).
            target.inset(-config.highlightPadding, -config.highlightPadding);
        }
        mask.hole = target;
        container.addView(mask, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.requestFocus();
        if (callback != null) {
            callback.onShow();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        container.removeView(mask);
        // Clearing mask lets show run again and makes a second dismiss a no-op, so onDismiss fires
        // once per show.
        mask = null;
        container = null;
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /** The target's bounds inside the container, or null without a laid-out target. */
    private Rect targetRect() {
        View target = config.targetView != null ? config.targetView
                : config.targetViewId == View.NO_ID ? null : container.getRootView().findViewById(config.targetViewId);
        // A zero width means the target is not laid out yet; null then gives centred panels and no
        // hole.
        if (target == null || target.getWidth() == 0) {
            return null;
        }
        int[] at = new int[2];
        int[] base = new int[2];
        target.getLocationInWindow(at);
        container.getLocationInWindow(base);
        // Both positions are window coordinates, so their difference is relative to the container:
        // a target at y 300 and a container at y 80 give top 220.
        int left = at[0] - base[0] + config.offsetX;
        int top = at[1] - base[1] + config.offsetY;
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private class MaskView extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect hole;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            // A software layer gives the view its own bitmap, so the CLEAR paint erases the dim to
            // transparent instead of painting black.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setFocusableInTouchMode(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!config.dimBackground) {
                return;
            }
            // This puts maskAlpha in the top byte over black, so the default 0xCC yields
            // 0xCC000000. Panels are drawn after onDraw, so they stay above the dim.
            canvas.drawColor((config.maskAlpha << 24) | (MASK_COLOR & 0xFFFFFF));
            if (hole == null) {
                return;
            }
            if (config.shape == GuideBuilder.SHAPE_CIRCLE) {
                // With no radius set, the circle spans the longer side: a 116 by 56 hole gets
                // radius 58.
                float radius = config.radius > 0 ? config.radius
                        : Math.max(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.exactCenterX(), hole.exactCenterY(), radius, clear);
            } else {
                canvas.drawRoundRect(new RectF(hole), config.radius, config.radius, clear);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A tap in the hole returns before the blank action and dismissal, so the guide stays
            // up. The listener gets config.targetView, which is null when only an id was set.
            if (event.getAction() == MotionEvent.ACTION_UP && config.targetClickable && hole != null
                    && hole.contains((int) event.getX(), (int) event.getY())) {
                if (config.onTargetClickListener != null) {
                    config.onTargetClickListener.onClick(config.targetView);
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && config.onBlankClick != null) {
                config.onBlankClick.run();
            }
            // This runs after the blank action. Every touch returns true, so views below the mask
            // receive none.
            if (event.getAction() == MotionEvent.ACTION_UP && (config.outsideTouchable || config.autoDismiss)) {
                dismiss();
            }
            return true;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back is swallowed on both down and up; only the up dismisses the guide, and only
                // when cancelable.
                if (config.cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}

/*
 * Draws one polyline on a map from LineParams and can grow it along its points in a looping
 * animation. create(Context, Map) supplies the map, and setConfigParam supplies the params and
 * fills in defaults. Then create() or startAnimation draws through drawLine, which adds the line
 * once and afterwards only replaces its points. Ready callbacks are wrapped as map line listeners
 * that fire only for this component's own line. destroy stops the animation, removes the line and
 * unregisters every such listener.
 */
package com.didi.map.global.component.line.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.didi.common.map.Map;
import com.didi.common.map.listener.LineListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Default Line Component
 */
public class DefaultLineComponent implements ILineComponent {

    /**
     * Taken from params by setConfigParam; read by the animation and by getCenterPoint.
     */
    private List<LatLng> points = new ArrayList<>();
    private Map map;
    private Line line;
    private LineOptions lineOptions;
    private ValueAnimator animator;
    private Interpolator interpolator;
    /**
     * Animation length in milliseconds; stays 0 until setConfigParam sets it.
     */
    private int duration = 0;
    private Context context;
    private LineStyle style;
    private LineParams params;
    private LineAnimationListener animationListener;
    /**
     * Kept so destroy can unregister each listener added to the map.
     */
    private final List<LineListener> lineListeners = new ArrayList<>();

    @Override
    public void create(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public void setConfigParam(LineParams params) {
        if (params != null) {
            this.params = params;
            this.style = this.params.getStyle();
            // Defaults to 1500 ms; a positive arrow width in the style overrides it.
            this.duration = 1500;
            if (this.style.getArrowWidth() > 0) {
                this.duration = this.style.getArrowWidth();
            }
            this.points = this.params.getPoints();
            // A color or width of 0 counts as unset, and the default is written back into params.
            // The width is in dp because drawLine converts it to pixels.
            if (this.params.getColor() == 0) {
                this.params.setColor(Color.parseColor("#66ffffff"));
            }
            if (this.params.getLineWidth() == 0) {
                this.params.setLineWidth(3);
            }
        }
    }

    @Override
    public List<Overlay> getOverlays() {
        List<Overlay> list = new ArrayList<>();
        if (line != null) {
            list.add(line);
        }
        return list;
    }

    @Override
    public void setAnimationListener(LineAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void addReadyCallback(LineReadyCallback callback) {
        // The callback is dropped before create or after destroy, and the listener is removed
        // at destroy.
        if (this.map != null && callback != null) {
            LineListener listener = (LineListener) polyline -> {
                notifyIfLineReady(callback, polyline);
            };
            lineListeners.add(listener);
            this.map.addLineListener(listener);
        }
    }

    private void notifyIfLineReady(LineReadyCallback callback, Line polyline) {
        // Identity check: the map reports lines other than this one, and those are ignored.
        if (this.line == polyline) {
            callback.onReady(this);
        }
    }

    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void startAnimation() {
        setupAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void destroy() {
        // Cancelled first so no animation frame redraws the line after it is removed.
        stopAnimation();
        if (line != null) {
            map.removeLine(line);
            line.destroy();
            line = null;
        }
        interpolator = null;
        context = null;
        animator = null;
        params = null;
        lineOptions = null;
        // Listeners are removed while map is still set; the list is cleared afterwards.
        if (map != null) {
            for (LineListener listener : lineListeners) {
                map.removeLineListener(listener);
            }
        }
        lineListeners.clear();
        map = null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (line != null){
            line.setVisible(visible);
        }
    }

    private void drawLine(List<LatLng> linePoints) {
        // Nothing is drawn before create(Context, Map) and setConfigParam, or after destroy.
        if (context != null && map != null && params != null) {
            // Options are built once and reused; setColorAndWidth clears them so the next draw
            // picks up new values.
            if (lineOptions == null) {
                lineOptions = new LineOptions();
                lineOptions.color(params.getColor());
                lineOptions.width((double) com.didi.common.map.util.DisplayUtils.dip2px(context, params.getLineWidth()));
                lineOptions.lineType(1);
                if (params.getLevel() != 0) {
                    lineOptions.level(params.getLevel());
                }
                if (params.isFocusable()) {
                    lineOptions.focusable(params.isFocusable());
                }
            }
            // The first call adds the line, under the params tag when it is non-empty. Later
            // calls, such as each animation frame, only replace its points.
            if (line == null) {
                lineOptions.points(linePoints);
                if (!TextUtils.isEmpty(params.getTag())) {
                    line = map.addLine(params.getTag(), lineOptions);
                } else {
                    line = map.addLine(lineOptions);
                }
            } else {
                line.setPoints(linePoints);
            }
        }

    }

    private void setupAnimator() {
        // With no params, points or map, no animator is made and startAnimation does nothing.
        if (params == null || points == null || points.isEmpty() || map == null) {
            return;
        }
        if (animator == null) {
            // The value runs from 0 to 1.01 and restarts forever, so the line repeatedly grows
            // from empty to full.
            animator = ValueAnimator.ofFloat(0, 1.01f);
        }
        if (interpolator == null) {
            interpolator = PathInterpolatorCompat.create(0.6f, 0f, 0.4f, 1.01f);
        }

        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        // the animator is reused, so listeners from an earlier start are dropped
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(animation -> {
            onAnimationUpdate(animation);
        });
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Android calls onAnimationEnd when a running animator is cancelled, so this fires from
        // stopAnimation and destroy.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        });

    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        if (points != null) {
            // The prefix length is rounded down: with 50 points and v at 0.5, the first 25 are
            // drawn.
            int size = (int) (points.size() * v);
            // Near the end v exceeds 1. With 200 points and v at 1.01 the count is 202, so that
            // frame is skipped rather than overrunning subList. With 50 points it gives 50, the
            // whole line.
            if (points.size() >= size) {
                drawLine(points.subList(0, size));
            }
        }

    }

    @Override
    public void create() {
        drawLine(points);
    }

    @Override
    public void setColorAndWidth(int color, int width) {
        if (params != null) {
            params.setColor(color);
            params.setLineWidth(width);
        }
        // Clearing the options makes drawLine rebuild them. An existing line is removed and
        // redrawn with all points; without a line, the new values apply at the next draw.
        lineOptions = null;
        if (line != null && map != null) {
            map.removeLine(line);
            line = null;
            drawLine(points);
        }
    }

    /** The point halfway along the line's length. */
    @Override
    public LatLng getCenterPoint() {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // Subtracts each segment's length from half the total until the midpoint falls inside a
        // segment, then interpolates latitude and longitude linearly. Segments of 100 m and 300 m
        // give 200 m to find; 100 m is left after the first, so the point lies a third of the way
        // along the second.
        double left = com.didi.common.map.util.GeoUtils.computeLength(points) / 2;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng from = points.get(i);
            LatLng to = points.get(i + 1);
            double segment = com.didi.common.map.util.GeoUtils.computeDistanceBetween(from, to);
            // Zero-length segments are skipped, which avoids dividing by zero.
            if (segment > 0 && left <= segment) {
                double f = left / segment;
                return new LatLng(from.latitude + f * (to.latitude - from.latitude),
                        from.longitude + f * (to.longitude - from.longitude));
            }
            left -= segment;
        }
        // Reached, for example, with a single point or when every segment has zero length.
        return points.get(points.size() - 1);
    }

    @Override
    public List<com.didi.common.map.element.MapElement> getElements() {
        List<com.didi.common.map.element.MapElement> elements = new ArrayList<>();
        if (line != null) {
            elements.add(line);
        }
        return elements;
    }
}

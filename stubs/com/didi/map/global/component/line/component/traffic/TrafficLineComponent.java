package com.didi.map.global.component.line.component.traffic;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.overlay.Overlay;
import com.didi.map.global.component.line.component.LineAnimationListener;
import com.didi.map.global.component.line.component.LineComponent;
import com.didi.map.global.component.line.component.LineParams;
import com.didi.map.global.component.line.component.LineReadyCallback;
import com.didi.map.global.component.line.component.segment.ColorSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map component library's traffic line (outside code that no registry serves):
 * one map line per colour segment of the route, or one line in the base colour without segments;
 * progress drops the stretch already driven, starting the rest at the car's point.
 */
public class TrafficLineComponent implements LineComponent {
    private Map map;
    private LineParams params;
    private final List<Line> lines = new ArrayList<>();
    private final List<LineReadyCallback> readyCallbacks = new ArrayList<>();
    private LineAnimationListener animationListener;
    private boolean visible = true;

    @Override
    public void create(Context context, Map map) {
        this.map = map;
    }

    @Override
    public void setConfigParam(LineParams params) {
        this.params = params;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public List<Overlay> getOverlays() {
        return new ArrayList<>(lines);
    }

    @Override
    public void setAnimationListener(LineAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void addReadyCallback(LineReadyCallback callback) {
        if (callback != null) {
            readyCallbacks.add(callback);
        }
    }

    /** Draws the line from the start of the route. */
    @Override
    public void startAnimation() {
        draw(0, null);
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
        for (LineReadyCallback callback : new ArrayList<>(readyCallbacks)) {
            callback.onReady(this);
        }
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        for (Line line : lines) {
            line.setVisible(visible);
        }
    }

    /** The renderer's switch (short name) that the drawn line is ready on screen: no renderer here. */
    public void d(boolean ready) {
    }

    /** Redraws the line from point index on, beginning at the car's point when there is one. */
    public void updateProgress(int index, LatLng point) {
        draw(Math.max(index, 0), point);
    }

    private void clear() {
        for (Line line : lines) {
            if (map != null) {
                map.removeLine(line);
            }
            line.destroy();
        }
        lines.clear();
    }

    @Override
    public void destroy() {
        clear();
        map = null;
    }

    private void draw(int from, LatLng start) {
        clear();
        if (map == null || params == null || params.getPoints() == null) {
            return;
        }
        List<LatLng> points = params.getPoints();
        List<ColorSegment> segments = params.getColorSegments();
        if (segments == null || segments.isEmpty()) {
            ColorSegment whole = new ColorSegment();
            whole.endIndex = points.size() - 1;
            whole.color = params.getColor();
            segments = new ArrayList<>();
            segments.add(whole);
        }
        for (ColorSegment segment : segments) {
            int begin = Math.max(segment.startIndex, from);
            int end = Math.min(segment.endIndex, points.size() - 1);
            if (begin > end || (begin == end && start == null)) {
                continue;
            }
            List<LatLng> part = new ArrayList<>();
            if (start != null && segment.startIndex <= from && from <= segment.endIndex) {
                part.add(start);
                begin = from + 1;
            }
            part.addAll(points.subList(Math.min(begin, end + 1), end + 1));
            if (part.size() < 2) {
                continue;
            }
            LineOptions options = new LineOptions().points(part).color(segment.color).width(params.getLineWidth())
                    .visible(visible);
            if (params.getLevel() != 0) {
                options.level(params.getLevel());
            }
            Line line = map.addLine(params.getTag(), options);
            if (line != null) {
                lines.add(line);
            }
        }
    }
}

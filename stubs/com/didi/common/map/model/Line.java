package com.didi.common.map.model;

import com.didi.common.map.overlay.Overlay;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a line added to the map, with its options. */
public class Line extends Overlay {
    private final String tag;
    private final LineOptions options;
    private boolean destroyed;

    public Line(String tag, LineOptions options) {
        this.tag = tag;
        this.options = options;
    }

    public String getTag() {
        return tag;
    }

    public LineOptions getOptions() {
        return options;
    }

    public void setColor(int color) {
        options.color(color);
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.points(points);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only sets a flag in this stub, whereas a map SDK's line would also be taken off the map.
     */
    public void destroy() {
        destroyed = true;
    }
}

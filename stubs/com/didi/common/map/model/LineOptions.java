package com.didi.common.map.model;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): options of a line, built by chained calls. */
public class LineOptions {
    private List<LatLng> points;
    private int color;
    private double width;
    private int lineType;
    private int level;
    private boolean focusable;
    private boolean visible = true;

    public LineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public LineOptions color(int color) {
        this.color = color;
        return this;
    }

    public LineOptions width(double width) {
        this.width = width;
        return this;
    }

    public LineOptions lineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public LineOptions level(int level) {
        this.level = level;
        return this;
    }

    public LineOptions focusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public LineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public double getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }
}

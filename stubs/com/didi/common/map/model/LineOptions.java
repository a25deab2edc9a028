package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): options of a line, built by chained calls. */
public class LineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color;
    private double width;
    private int lineType;
    private int level;
    private boolean focusable;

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
        setVisible(visible);
        return this;
    }

    public LineOptions zIndex(int zIndex) {
        setZIndex(zIndex);
        return this;
    }

    /** Appends the points to the line. */
    public LineOptions addAll(Iterable<LatLng> latLngs) {
        List<LatLng> all = points == null ? new ArrayList<>() : new ArrayList<>(points);
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                all.add(latLng);
            }
        }
        points = all;
        return this;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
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

}

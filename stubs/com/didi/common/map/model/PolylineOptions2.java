package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayOptions;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): options of a polyline, set by chained calls or setters. */
public class PolylineOptions2 extends OverlayOptions {
    /** A dash or gap in a line pattern. */
    public static class PatternItem {
        public final int type;
        public final float length;

        public PatternItem(int type, float length) {
            this.type = type;
            this.length = length;
        }
    }

    private List<LatLng> points;
    private double width;
    private int color;
    private int style;
    private float borderWidth;
    private int jointType;
    private PatternItem[] pattern;
    private int level;

    public PolylineOptions2 width(double width) {
        this.width = width;
        return this;
    }

    public PolylineOptions2 color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions2 zIndex(int zIndex) {
        setZIndex(zIndex);
        return this;
    }

    public PolylineOptions2 level(int level) {
        this.level = level;
        return this;
    }

    public PolylineOptions2 visible(boolean visible) {
        setVisible(visible);
        return this;
    }

    public int getLevel() {
        return level;
    }

    public PolylineOptions2 lineStyle(int style) {
        this.style = style;
        return this;
    }

    public PolylineOptions2 borderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getJointType() {
        return jointType;
    }

    public PatternItem[] getPattern() {
        return pattern;
    }

    public void setPattern(PatternItem[] pattern) {
        this.pattern = pattern;
    }
}

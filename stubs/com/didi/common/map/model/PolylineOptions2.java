/*
 * Chained setters over LineOptions that return this typed as PolylineOptions2, plus its own style,
 * border width, level and pattern; jointType is never set here, so it stays 0.
 */
package com.didi.common.map.model;


import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): options of a polyline, set by chained calls or setters. */
public class PolylineOptions2 extends LineOptions {
    /** A dash or gap in a line pattern. */
    public static class PatternItem {
        public final int type;
        public final float length;

        public PatternItem(int type, float length) {
            this.type = type;
            this.length = length;
        }
    }

    private int style;
    private float borderWidth;
    private int jointType;
    private PatternItem[] pattern;
    private int level;

    public PolylineOptions2 width(double width) {
        super.width(width);
        return this;
    }

    public PolylineOptions2 color(int color) {
        super.color(color);
        return this;
    }

    public PolylineOptions2 addAll(Iterable<LatLng> latLngs) {
        super.addAll(latLngs);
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

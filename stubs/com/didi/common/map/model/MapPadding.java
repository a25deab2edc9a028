package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the padding of a map in pixels. */
public class MapPadding {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public MapPadding() {
    }

    public MapPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "MapPadding{" + left + "," + top + "," + right + "," + bottom + "}";
    }
}

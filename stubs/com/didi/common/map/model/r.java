package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the padding under its short name. */
public class r extends MapPadding {
    public r(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}

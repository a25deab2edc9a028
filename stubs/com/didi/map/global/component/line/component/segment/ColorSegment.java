package com.didi.map.global.component.line.component.segment;

/** Stand-in for the map component library (outside code that no registry serves): a stretch of a line, from one point index to another, in one colour. */
public class ColorSegment {
    public int startIndex;
    public int endIndex;
    public int color;
}

package com.didi.map.base;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a named section of a route line: the road name, its first and last point, colour and road type. */
public class RouteSectionWithName {
    public String roadName;
    public int startNum;
    public int endNum;
    public int color;
    public int type;
}

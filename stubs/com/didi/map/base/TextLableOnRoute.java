package com.didi.map.base;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a text label drawn on the route, such as the traffic light countdown: its name, position
 * (x longitude, y latitude), type, text, light colour, turn and animation flags.
 */
public class TextLableOnRoute {

    /** A position: x the longitude, y the latitude. */
    public static class Position {
        public double x;
        public double y;
    }

    public String name;
    public final Position position = new Position();
    public int type;
    public String lable;
    public int light;
    public int direction;
    public boolean arrowAnim;
    public boolean baseVersion;
}

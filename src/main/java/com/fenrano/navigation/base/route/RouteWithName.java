package com.fenrano.navigation.base.route;

/**
 * A named section of a route: the road name, the first and last route point of the section, its
 * colour and road type.
 */
public class RouteWithName {
    public String roadName;
    public int startNum;
    public int endNum;
    public int color;
    public int type;
}

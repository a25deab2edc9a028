package com.didi.map.outer.model;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the compass icons of the vehicle marker: the ring and the four points. */
public class CompassDescriptor {
    public final a_2 compass;
    public final a_2 north;
    public final a_2 south;
    public final a_2 east;
    public final a_2 west;

    public CompassDescriptor(a_2 compass, a_2 north, a_2 south, a_2 east, a_2 west) {
        this.compass = compass;
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }
}

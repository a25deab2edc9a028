package com.didi.map.outer.model;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the options of a bubble: marker options under the bubble's name. */
public class BubbleOptions extends q {
    public BubbleOptions(LatLng position) {
        super(position);
    }
}

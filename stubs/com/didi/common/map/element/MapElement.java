package com.didi.common.map.element;

/** Stand-in for the map SDK (a renderer that is not rebuilt): an element drawn on the map (a marker, a line). */
public class MapElement {
    public boolean isVisible() {
        return true;
    }
}

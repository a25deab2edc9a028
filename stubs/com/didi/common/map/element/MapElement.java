package com.didi.common.map.element;

/** Stand-in for the map SDK (a renderer that is not rebuilt): an element drawn on the map (a marker, a line). */
public class MapElement implements com.didi.common.map.a.f {
    /** No vendor map stands behind this element: it is its own item. */
    @Override
    public Object b() {
        return this;
    }


    public boolean isVisible() {
        return true;
    }
}

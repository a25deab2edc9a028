package com.didi.map.outer.model;

import com.didi.map.outer.map.DMarker;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a marker (short name); the same object is handed around as a collide and a business marker. */
public class o implements DMarker {
    private static long nextId = 1;
    private final String id;
    private boolean clickable;
    private boolean visible;
    private boolean removed;

    public o(q options) {
        synchronized (o.class) {
            this.id = "marker_" + nextId++;
        }
        this.clickable = options.isClickable();
        this.visible = options.visible;
    }

    public String getId() {
        return id;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void remove() {
        removed = true;
    }
}

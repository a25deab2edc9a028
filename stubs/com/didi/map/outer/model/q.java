package com.didi.map.outer.model;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the options of a marker (short name): position, icon, anchor, rotation, visibility and flags. */
public class q {
    public LatLng position;
    public a_2 icon;
    public float anchorU = 0.5f, anchorV = 1f;
    public float rotation;
    public boolean visible = true;
    private boolean flat, fastLoad, clickable = true, avoidAnnotation, noDistanceScale;

    public q() {
    }

    public q(LatLng position) {
        this.position = position;
    }

    public q a(LatLng position) {
        this.position = position;
        return this;
    }

    public q a(a_2 icon) {
        this.icon = icon;
        return this;
    }

    public q a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** Flat on the map. */
    public q a(boolean flat) {
        this.flat = flat;
        return this;
    }

    public q c(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** Loads its icon at once. */
    public q f(boolean fastLoad) {
        this.fastLoad = fastLoad;
        return this;
    }

    public q g(boolean visible) {
        this.visible = visible;
        return this;
    }

    public q h(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** Kept clear of map labels. */
    public q k(boolean avoidAnnotation) {
        this.avoidAnnotation = avoidAnnotation;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }
}

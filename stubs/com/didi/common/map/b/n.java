package com.didi.common.map.b;

/**
 * Stand-in for the map SDK (a renderer that is not rebuilt): the marker click listener under its
 * short name; true consumes the click.
 */
public interface n {
    boolean onMarkerClick(com.didi.common.map.model.n marker);
}

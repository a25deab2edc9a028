package com.didi.common.map.overlay;

import com.didi.common.map.element.MapElement;

/** Stand-in for the map SDK (a renderer that is not rebuilt): an overlay drawn on the map. */
public class Overlay extends MapElement {
}

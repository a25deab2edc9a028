package com.didi.common.map.model;

import com.didi.common.map.element.MapElement;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the state of a drawn route or overlay, as one map element. */
public class MapState extends MapElement {
}

package com.didi.map.outer.map;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): an item on the map that can be tapped. */
public interface DMarker {
}

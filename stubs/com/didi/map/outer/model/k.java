package com.didi.map.outer.model;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): an item that a camera fit keeps clear (short name). */
public interface k {
}

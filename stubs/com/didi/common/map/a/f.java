package com.didi.common.map.a;

/**
 * Stand-in for the map SDK (a renderer that is not rebuilt): a map element that a camera fit keeps
 * clear (short name); b() is the vendor map's own item behind it.
 */
public interface f {
    Object b();
}

package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the fence or overlay that a camera move aims at. */
public class CameraTarget {
}

package com.didi.common.map;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map vendors that a map view can run on. */
public enum MapVendor {
    DIDI, GOOGLE, HUAWEI, Empty
}

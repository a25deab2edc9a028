package com.didi.common.map;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the vendor a map was configured with and the one it shows now. */
public interface MapVendorConfig {
    MapVendor getCurrentVendor();

    MapVendor getOriginalVendor();
}

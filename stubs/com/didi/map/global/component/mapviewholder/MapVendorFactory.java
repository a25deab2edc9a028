package com.didi.map.global.component.mapviewholder;

import android.content.Context;

import com.didi.common.map.MapVendor;

/** Stand-in for the map view holder library (outside code that no registry serves): says which map vendor a new map view gets. */
public interface MapVendorFactory {
    MapVendor createVendor(Context context);
}

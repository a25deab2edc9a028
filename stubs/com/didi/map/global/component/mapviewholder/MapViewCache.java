package com.didi.map.global.component.mapviewholder;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didichuxing.foundation.services.ServiceFactory;

/**
 * Stand-in for the map view holder library (outside code that no registry serves): hands out a map
 * view, reusing the last one while no parent holds it. Its vendor comes from the registered
 * MapVendorFactory, Google without one.
 */
public class MapViewCache {
    private static final MapViewCache INSTANCE = new MapViewCache();
    private MapView cached;

    public static MapViewCache getInstance() {
        return INSTANCE;
    }

    public synchronized MapView obtainMapView(Context context) {
        if (cached != null && cached.getParent() == null && cached.getContext() == context) {
            return cached;
        }
        MapVendorFactory factory = ServiceFactory.load(MapVendorFactory.class).get();
        MapVendor vendor = factory == null ? null : factory.createVendor(context);
        cached = new MapView(context, vendor == null ? MapVendor.GOOGLE : vendor);
        return cached;
    }
}

package com.didichuxing.map.maprouter.sdk;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.map.global.component.mapviewholder.MapVendorFactory;
import com.didichuxing.foundation.spi.annotation.AutoRegister;

@AutoRegister
public class MapVendorProvider implements MapVendorFactory {

    @Override
    public MapVendor createVendor(Context context) {
        // The vendor comes from MapVendorProvider2, and the context is not used.
        return MapVendorProvider2.getMapVendor();
    }
}

package com.didiglobal.driver;

import android.content.Context;

import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didiglobal.driver.biz.map.MapViewFactory;

/**
 * Builds the shared map view that MapViewHolder keeps, on the context it is given.
 */
public class MapRouterViewFactory implements MapViewFactory {
    @Override
    public MapRouterView createMapView(Context context) {
        return new MapRouterView(context);
    }
}

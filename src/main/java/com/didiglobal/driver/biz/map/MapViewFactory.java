/*
 * Supplies the MapRouterView that MapViewHolder caches, given a context.
 */
package com.didiglobal.driver.biz.map;

import android.content.Context;

import com.didichuxing.map.maprouter.sdk.MapRouterView;

public interface MapViewFactory {

    MapRouterView createMapView(Context context);
}

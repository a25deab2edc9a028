/*
 * Process-wide cache of a single MapRouterView, so that fragments can reuse one map. ensureMapView
 * builds it lazily through the factory from ServiceFactory, using the application context.
 * destroyMapView calls onDestroy and clears the field, so the next ensureMapView creates a new
 * view.
 */
package com.didiglobal.driver.biz.map;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.map.maprouter.sdk.MapRouterView;

public class MapViewHolder {

    /**
     * Package-private, and null until ensureMapView runs or after destroyMapView.
     */
    MapRouterView mapView;

    private MapViewHolder() {

    }

    private static final class Holder {
        private static final MapViewHolder instance = new MapViewHolder();
    }

    public static final MapViewHolder getInstance() {
        return Holder.instance;
    }

    public void ensureMapView() {
        if (mapView== null) {
            MapViewFactory factory = ServiceFactory.getProvider(MapViewFactory.class).get();
            MapRouterView mapView = factory.createMapView(DriverApplication.getInstance());
            this.mapView = mapView;
        }
    }

    public MapRouterView getMapView(){
        return mapView;
    }
    public void destroyMapView(){
        if(mapView!=null){
            mapView.onDestroy();
            mapView = null;
        }
    }

}

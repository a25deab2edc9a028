/*
 * Process-wide switch for a map view's restore flag. It acts only while the dual-map scene is
 * active and the registered view reports Google as its vendor. Callers must register a view
 * through setViewInternal first; until then every toggle is a no-op.
 */
package com.didichuxing.map.maprouter.sdk;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.util.MapSceneUtil;

public final class MapRestoreManager {
    public static final MapRestoreManager INSTANCE = new MapRestoreManager();

    /**
     * Static, so every reference to INSTANCE shares the same registered view.
     */
    private static IMapRouterContract.IViewInternal viewInternal;

    private MapRestoreManager() {

    }

    public final void setViewInternal(IMapRouterContract.IViewInternal viewInternal) {
        MapRestoreManager.viewInternal = viewInternal;
    }

    /**
     * 一地二图场景下，Google正在使用中
     * @return true:google正在使用中
     */
    public final boolean isGoogleMapActive() {
        if (!MapSceneUtil.isDualMapScene()) {
            return false;
        }
        if (viewInternal == null) {
            return false;
        }
        return viewInternal.getMapVendor() == MapVendor.GOOGLE;
    }

    /**
     * Both toggles silently do nothing outside the Google dual-map case or when the view has no
     * map view.
     */
    public final void enableMapRestore() {
        if (isGoogleMapActive()) {
            if (viewInternal != null) {
                MapView mapView = viewInternal.getMapView();
                if (mapView != null) {
                    mapView.setNeedRestore(true);
                }
            }
        }
    }

    public final void disableMapRestore() {
        if (isGoogleMapActive()) {
            if (viewInternal != null) {
                MapView mapView = viewInternal.getMapView();
                if (mapView != null) {
                    mapView.setNeedRestore(false);
                }
            }
        }
    }
}

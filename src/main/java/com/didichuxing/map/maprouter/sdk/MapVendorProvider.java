/*
 * Picks the map vendor and nav model from remote experiment config and caches the choice in static
 * fields after the first call. getMapVendor turns the cached type into a vendor and records the
 * matching nav model in DriverInfoProvider. Once the map exists, applyNavModel compares the vendor
 * first asked for with the vendor actually shown and adjusts the nav model. The class is
 * registered as a MapVendorFactory through its annotation, and createVendor simply returns
 * getMapVendor().
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapVendorConfig;
import com.didi.map.global.component.mapviewholder.MapVendorFactory;
import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.map.sdk.maprouter.MapNavModel;
import com.didi.map.sdk.maprouter.MapNavModelState;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.spi.annotation.AutoRegister;
import com.didichuxing.map.maprouter.sdk.apollo.BigHalfHawaiiApollo;
import com.didichuxing.map.maprouter.sdk.apollo.CaimanDriverApollo;
import com.didichuxing.map.maprouter.sdk.apollo.HalfHawaiiApollo;
import com.didichuxing.map.maprouter.sdk.apollo.HawaiiNavApollo;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 地图组件类型提供
 */
@AutoRegister
public class MapVendorProvider implements MapVendorFactory {

    /**
     * 0 means Google with GMap_GNav, 1 means DIDI with DMap_DNav, 2 means DIDI with DMap_GNav, and
     * any other value falls back to Google with GMap_GNav.
     */
    private static int vendorType;
    /**
     * Set by the first initVendor. The choice is not recomputed afterwards, even if the remote
     * config changes.
     */
    private static boolean vendorInitialized;

    /**
     * The first source that matches wins, in this fixed order. Example: if Caiman is not allowed
     * but BigHalfHawaii is, with group 2, vendorType becomes 2 and getMapVendor returns DIDI with
     * DMap_GNav.
     */
    private static void initVendor() {
        if (CaimanDriverApollo.getInstance().allow()) {
            vendorType = CaimanDriverApollo.getInstance().getVendor();
            RouterUtils.logDebugFormat("MapVendorProvider", "hawaii_big ab mMapVendor = " + vendorType);
        } else if (BigHalfHawaiiApollo.getInstance().allow()) {
            vendorType = BigHalfHawaiiApollo.getInstance().getGroup();
            RouterUtils.logDebugFormat("MapVendorProvider", "half_hawaii_big ab mMapVendor = " + vendorType);
        } else if (ApolloSdk.getToggle("map_driver_hawaii_nav_grayrelease").isOn()) {
            vendorType = 1;
            RouterUtils.logDebugFormat("MapVendorProvider", "client_hawaii grayRelease mMapVendor = " + vendorType);
        } else if (HawaiiNavApollo.getInstance().allow()) {
            vendorType = HawaiiNavApollo.getInstance().getVendor();
            RouterUtils.logDebugFormat("MapVendorProvider", "client_hawaii ab mMapVendor = " + vendorType);
        } else if (ApolloSdk.getToggle("global_map_driver_half_caiman_gray_release").isOn()) {
            vendorType = 2;
            RouterUtils.logDebugFormat("MapVendorProvider", "half_caiman gray Release mMapVendor = " + vendorType);
        } else if (HalfHawaiiApollo.getInstance().allow()) {
            vendorType = HalfHawaiiApollo.getInstance().getVendor();
            RouterUtils.logDebugFormat("MapVendorProvider", "HalfHawaii ab mMapVendor = " + vendorType);
        } else {
            vendorType = 0;
            RouterUtils.logDebugFormat("MapVendorProvider", "未命中Apollo = " + vendorType);
        }
        vendorInitialized = true;
    }


    /**
     * Every call also overwrites DriverInfoProvider's nav model as a side effect.
     */
    public static MapVendor getMapVendor() {
        if (!vendorInitialized) {
            initVendor();
        }
        if (vendorType == 0) {
            DriverInfoProvider.setNavModel(MapNavModel.GMap_GNav);
            return MapVendor.GOOGLE;
        }
        if (1 == vendorType) {
            DriverInfoProvider.setNavModel(MapNavModel.DMap_DNav);
            return MapVendor.DIDI;
        }
        if (2 == vendorType) {
            DriverInfoProvider.setNavModel(MapNavModel.DMap_GNav);
            return MapVendor.DIDI;
        }
        DriverInfoProvider.setNavModel(MapNavModel.GMap_GNav);
        return MapVendor.GOOGLE;
    }

    /**
     * A current vendor of Empty always gives EMPTY. A Google request now showing DIDI gives
     * DMap_GNav plus the mixed-nav flag. A DIDI request now showing Google gives GMap_GNav. Huawei
     * on both sides gives HMap_NullNav. Any other pair leaves the model that getMapVendor set.
     */
    public static void applyNavModel(MapVendorConfig mapInfo) {
        if (mapInfo == null) {
            return;
        }
        MapVendor colorViewVendor = mapInfo.getCurrentVendor();
        if (colorViewVendor == MapVendor.Empty) {
            DriverInfoProvider.setNavModel(MapNavModel.EMPTY);
            return;
        }
        MapVendor originalMapVendor = mapInfo.getOriginalVendor();
        if (originalMapVendor == MapVendor.GOOGLE) {
            if (colorViewVendor == MapVendor.DIDI) {
                DriverInfoProvider.setNavModel(MapNavModel.DMap_GNav);
                DriverInfoProvider.setMixedNav(true);
            }
        } else if (originalMapVendor == MapVendor.DIDI) {
            if (colorViewVendor == MapVendor.GOOGLE) {
                DriverInfoProvider.setNavModel(MapNavModel.GMap_GNav);
            }
        } else if (originalMapVendor == MapVendor.HUAWEI) {
            if (colorViewVendor == MapVendor.HUAWEI) {
                DriverInfoProvider.setNavModel(MapNavModel.HMap_NullNav);
            }
        }
    }

    /** The navigation's own analytics (its end and auto close) go with in-app navigation. */
    public static boolean isTrackEnabled() {
        return isMapNavEnabled();
    }

    /**
     * Makes sure the vendor choice has run, but the answer comes from
     * MapNavModelState.isHawaiiMap, not from vendorType directly.
     */
    public static boolean isMapNavEnabled() {
        if (!vendorInitialized) {
            initVendor();
        }
        return MapNavModelState.isHawaiiMap();
    }

    @Override
    public MapVendor createVendor(Context context) {
        // The vendor comes from getMapVendor, and the context is not used.
        return getMapVendor();
    }
}

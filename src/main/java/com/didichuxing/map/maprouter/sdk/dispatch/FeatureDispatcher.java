/*
 * Holds one lazily created instance that fans a single light-navigation update out to four feature
 * singletons. Each non-null context passed to getInstance replaces the shared static application
 * context, which every later dispatch uses.
 */
package com.didichuxing.map.maprouter.sdk.dispatch;

import android.content.Context;

import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintManager;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.floatview.FloatViewBridge;

public final class FeatureDispatcher {
    private static Context appContext;

    private static class DispatcherHolder {
        /**
         * The holder class defers creating the instance until getInstance first touches it.
         */
        private static final FeatureDispatcher INSTANCE = new FeatureDispatcher();
    }

    private FeatureDispatcher() {
    }

    public static FeatureDispatcher getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return DispatcherHolder.INSTANCE;
    }

    /**
     * disIndex reaches all four targets; eda goes to auto-back and the airport hints,
     * traffic-light count and school-zone distance go to the airport hints, and disIndex becomes
     * the float window's pickup type.
     */
    public void dispatchToModules(int disIndex, int tips, int eda, int trafficLightCount, int schoolZoneDistance) {
        AutoBackController.getInstance(appContext).onLightNavEdaChanged(disIndex, eda);
        SctxDataManager.getInstance(appContext).setDistanceIndex(disIndex);
        AirportHintManager.getInstance(appContext).onLightNavEdaChanged(disIndex, trafficLightCount, schoolZoneDistance);
        FloatViewBridge.getInstance(appContext).setPickupType(disIndex);
    }
}

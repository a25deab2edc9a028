/*
 * Each getter reads its value from HawaiiWazeMulti when MapVendorProvider.isMapNavEnabled() is
 * true and from ApolloUtils otherwise. The flag is checked again on every call, and nothing is
 * cached.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.content.Context;

import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.inertia.HawaiiWazeMulti;

public class MapRouterProxy {

    public static String getCityName(Context context) {
        String eta;
        if (MapVendorProvider.isMapNavEnabled()) {
            eta = HawaiiWazeMulti.buildEtaParams();
        } else {
            eta = ApolloUtils.getMultiSctxEtaSource(context);
        }
        return eta;
    }

    public static boolean isRouteEnabled(Context context) {
        boolean isEnable;
        if (MapVendorProvider.isMapNavEnabled()) {
            isEnable = HawaiiWazeMulti.isWazeMultiEnabled();
        } else {
            isEnable = ApolloUtils.isWazeMultiSctx(context);
        }
        return isEnable;
    }

    /**
     * On the nav-enabled path this returns the same value as isRouteEnabled; the two differ only
     * in which ApolloUtils check they use.
     */
    public static boolean isTrafficEnabled(Context context) {
        boolean isEnable;
        if (MapVendorProvider.isMapNavEnabled()) {
            isEnable = HawaiiWazeMulti.isWazeMultiEnabled();
        } else {
            isEnable = ApolloUtils.isWazeBySdkStarted(context);
        }
        return isEnable;
    }

    public static int getTimeoutMillis(Context context) {
        int timeout;
        if (MapVendorProvider.isMapNavEnabled()) {
            timeout = HawaiiWazeMulti.getWazeTimeOut();
        } else {
            timeout = ApolloUtils.getWazeTimeOut(context);
        }
        // The source value is multiplied by 1000, so 5 becomes 5000 in the returned millisecond
        // count.
        return 1000 * timeout;
    }
}

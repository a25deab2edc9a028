/*
 * Process-wide registry that wraps each caller's location listener in a proxy before registering
 * it with the locator. The proxy forwards all three callbacks. When useCustomCoord is set, it
 * swaps each delivered location for locator.a(). Every delivered location is cached through
 * LocationCache. listenerMap pairs caller and proxy, so a repeated start replaces the earlier
 * registration and a stop can unregister the exact proxy.
 */
package com.didichuxing.map.maprouter.sdk.modules.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.didichuxing.map.maprouter.sdk.apollo.LocNotifyTypeApollo;
import com.didichuxing.map.maprouter.sdk.util.LocationCache;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.HashMap;

public class LocationManager {


    /**
     * Eagerly created, so useCustomCoord is read from LocNotifyTypeApollo once, at class
     * initialization.
     */
    private static final LocationManager instance = new LocationManager();

    // caller's listener -> proxy listener registered at the locator
    private final HashMap<com.didichuxing.bigdata.dp.locsdk.f, com.didichuxing.bigdata.dp.locsdk.f> listenerMap = new HashMap<>();

    /**
     * Fixed for the instance's life. Later changes to the Apollo setting are not seen.
     */
    private final boolean useCustomCoord;

    private LocationManager() {
        useCustomCoord = LocNotifyTypeApollo.getInstance().isDirect();
    }

    public static LocationManager getInstance() {
        return instance;
    }

    /**
     * A null listener is ignored. Otherwise the caller listener ends up mapped to a new proxy,
     * even when no locator is available.
     */
    public void startLocationUpdates(final Context context, DIDILocationUpdateOption.IntervalMode intervalMode,
                                     final com.didichuxing.bigdata.dp.locsdk.f listener) {
        if (listener == null) {
            return;
        }
        final g locator = g.a(context);
        com.didichuxing.bigdata.dp.locsdk.f proxyListener = new com.didichuxing.bigdata.dp.locsdk.f() {
            @Override
            public void a(DIDILocation location) {
                // The caller gets locator.a() instead of the delivered location in this mode. The
                // cache below always stores the delivered one.
                if (useCustomCoord) {
                    listener.a(locator.a());
                } else {
                    listener.a(location);
                }
                LocationCache.getInstance().cacheLocation(context, location);
            }

            @Override
            public void a(int code, h error) {
                listener.a(code, error);
            }

            @Override
            public void a(String name, int status, String detail) {
                listener.a(name, status, detail);
            }
        };
        if (locator != null) {
            DIDILocationUpdateOption option = locator.c();
            option.a("com.didichuxing.map.maprouter.sdk");
            option.a(intervalMode);
            option.a(useCustomCoord);
            // Extra locator settings a(0) and b(true) apply only when the app is none of the GSUI,
            // car-pad or HK builds.
            if (!RouterUtils.isGsuiApp(context) && !RouterUtils.isCarPadApp(context) && !RouterUtils.isHkApp(context)) {
                locator.a(0);
                locator.b(true);
            }
            // Starting again with the same listener first unregisters its previous proxy. A
            // listener started twice is therefore registered once, through the newest proxy.
            com.didichuxing.bigdata.dp.locsdk.f midListener = listenerMap.remove(listener);
            if (midListener != null) {
                locator.a(midListener);
            }

            locator.a(proxyListener, option);
        }

        listenerMap.put(listener, proxyListener);
    }


    /**
     * No-op for a null or unknown listener, including a second stop. The map entry is removed
     * before the locator lookup, so it is gone even if no locator is returned.
     */
    public void stopLocationUpdates(Context context, com.didichuxing.bigdata.dp.locsdk.f listener) {
        if (listener == null) {
            return;
        }


        com.didichuxing.bigdata.dp.locsdk.f midListener = listenerMap.remove(listener);
        if (midListener == null) {
            return;
        }

        g locator = g.a(context);
        if (locator != null) {
            locator.a(midListener);
        }
    }
}

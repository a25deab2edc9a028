/*
 * Stand-in for the location SDK's manager (com.didichuxing.bigdata.dp.locsdk.g, a scrambled
 * name), outside code that no registry serves. a(Context) gives the one manager; a() gives the
 * newest fix that the platform's LocationManager holds, or null. b(listener, tag) registers a
 * listener: while any is registered, the manager takes the platform's GPS and network fixes, keeps
 * them in the history (e) and hands each to every listener; d() removes them all. a(listener,
 * option) registers under the option's key and a(listener) removes one listener; the caller's
 * settings (user, app, product line, coordinate type, switch) are kept but change nothing here.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g {
    private static volatile g instance;
    private Context context;
    private final List<f> listeners = new CopyOnWriteArrayList<>();
    private boolean enabled;
    private int coordinateType;
    private String userId;
    private String appName;
    private String productLine;
    private LocationManager updatesFrom;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            DIDILocation fix = new DIDILocation(location);
            e.a().a(fix);
            for (f listener : listeners) {
                listener.a(fix);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            for (f listener : listeners) {
                listener.a(provider, status, "");
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private g() {
    }

    public static g a(Context context) {
        if (instance == null) {
            synchronized (g.class) {
                if (instance == null) {
                    instance = new g();
                }
            }
        }
        // Reads go through the caller's application: one kept from an earlier application is gone.
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** The newest last-known fix over all providers, or null when there is none or no permission. */
    public DIDILocation a() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(false)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new DIDILocation(best);
    }

    /** Registers a listener under the caller's tag; the first one starts the platform's updates. */
    public void b(f listener, String tag) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The first listener of an application starts the platform's updates.
        if (lm != null && lm != updatesFrom) {
            updatesFrom = lm;
            try {
                for (String provider : lm.getProviders(true)) {
                    lm.requestLocationUpdates(provider, 0L, 0f, platformListener, Looper.getMainLooper());
                }
            } catch (SecurityException ignored) {
                // no location permission: the listeners hear nothing
                updatesFrom = null;
            }
        }
    }

    /** Removes every listener and stops the platform's updates. */
    public void d() {
        listeners.clear();
        updatesFrom = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(platformListener);
        }
    }

    private boolean extraOption;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** 0 for WGS-84, 1 for GCJ-02. */
    public void a(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void a(String userId) {
        this.userId = userId;
    }

    public void b(String appName) {
        this.appName = appName;
    }

    /** A new update option for a listener to be added with a(f, option). */
    public DIDILocationUpdateOption c() {
        return new DIDILocationUpdateOption();
    }

    /** A locator option that the SDK's own engine acts on; this stand-in keeps it only. */
    public void b(boolean on) {
        this.extraOption = on;
    }

    public void c(String productLine) {
        this.productLine = productLine;
    }

    public void a(f listener, DIDILocationUpdateOption option) {
        b(listener, option == null ? null : option.getModuleKey());
    }

    /** Removes one listener; the last one out stops the platform's updates. */
    public void a(f listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            d();
        }
    }
}

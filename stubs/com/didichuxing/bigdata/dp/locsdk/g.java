/*
 * Stand-in for the location SDK's manager (com.didichuxing.bigdata.dp.locsdk.g, a scrambled
 * name), outside code that no registry serves. a(Context) gives the one manager; a() gives the
 * newest fix that the platform's LocationManager holds, or null.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class g {
    private static volatile g instance;
    private final Context context;

    private g(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static g a(Context context) {
        if (instance == null) {
            synchronized (g.class) {
                if (instance == null) {
                    instance = new g(context);
                }
            }
        }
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
}

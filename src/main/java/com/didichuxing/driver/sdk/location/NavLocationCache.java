/*
 * Holds a platform Location with the NTP time it was received. It reports whether that entry is
 * still within a validity window that is read from a remote experiment when the class loads.
 */
package com.didichuxing.driver.sdk.location;

import android.location.Location;

import com.didichuxing.apollo.sdk.l;
import com.didichuxing.driver.sdk.util.TimeUtils;

public class NavLocationCache {

    private static final int validTimeMs = readValidTime();
    private long receivedAt;
    private Location location;

    public Location getLocation() {
        return location;
    }

    /**
     * Age is NTP now minus receivedAt. With the 5000 ms default, an entry 4999 ms old is fresh and
     * one 5000 ms old is not.
     */
    public boolean isFresh() {
        final long timepast = TimeUtils.getNtpTimeMillis() - receivedAt;
        return timepast < validTimeMs;
    }

    private static int readValidTime() {
        final l experiment = com.didichuxing.apollo.sdk.a_2.a("guarana_use_google_navigation_location", false);
        if (experiment.c()) {
            return (int) experiment.d().a("valid_time", 5 * 1000);
        } else {
            return 5000;
        }
    }
}

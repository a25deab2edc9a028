/*
 * Stand-in for the Google Navigation SDK's location event, which no registry serves: one fix.
 */
package com.google.android.libraries.navigation;

import android.location.Location;

public final class LocationEvent {
    private final Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}

/*
 * Stand-in for the Google Navigation SDK's LatLng (com.google.android.libraries.navigation), which
 * no registry serves: a latitude and longitude in degrees.
 */
package com.google.android.libraries.navigation;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

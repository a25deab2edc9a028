/*
 * Read-only view of a position: latitude, longitude and an address string.
 */
package com.didichuxing.driver.sdk.location;

public interface Coordinates {
    double getLatitude();
    double getLongitude();
    String getAddress();
}

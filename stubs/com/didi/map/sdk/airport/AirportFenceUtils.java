/*
 * Stand-in for the map SDK's airport fence helper (com.didi.map.sdk.airport), outside code that no
 * registry serves: whether the fences are drawn in the airport business style. No airport
 * business is served here, so fences keep the award style.
 */
package com.didi.map.sdk.airport;

public final class AirportFenceUtils {
    public static boolean isAirportFence;

    private AirportFenceUtils() {
    }
}

/*
 * Hint display times and the nearby trigger threshold, with built-in defaults.
 */
package com.didichuxing.map.maprouter.sdk.airport;

public class AirportHintConfig {
    public int crossingPicDistance = 5;

    public int nearbyDistance = 5;
    public int nearbyThreshold = 50;
}

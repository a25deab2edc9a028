package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus once the home map is ready; the side tools show their reset button on it.
 */
public class MapReadyEvent {
}

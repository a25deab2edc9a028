/*
 * Stand-in for the location SDK's provider status, outside code that no registry serves: no
 * listener of the app reads it.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class LocationStatus {
}

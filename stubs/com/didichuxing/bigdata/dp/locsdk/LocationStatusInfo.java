/*
 * Stand-in for the location SDK's error status, outside code that no registry serves.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class LocationStatusInfo extends h {
}

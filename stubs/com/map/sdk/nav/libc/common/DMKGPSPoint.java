/*
 * Stand-in for the navigation library's GPS point (com.map.sdk.nav.libc.common), outside code that
 * no registry serves: a projected position with heading, accuracy, speed, time and source, as the
 * map matcher takes it.
 */
package com.map.sdk.nav.libc.common;

public class DMKGPSPoint {
    public DMKMapPoint mapPoint;
    public float heading;
    public int locationAccuracy;
    public float velocity;
    public long timestamp;
    public int source;
}

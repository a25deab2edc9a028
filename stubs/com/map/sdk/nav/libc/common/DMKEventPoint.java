/*
 * Stand-in for the navigation engine library's event point (com.map.sdk.nav.libc.common), outside
 * code that no registry serves: an event on the route that the map matcher reports.
 */
package com.map.sdk.nav.libc.common;

public class DMKEventPoint {
    /** The index of the route point where the event is, -1 when none. */
    public int geoIndex = -1;
}

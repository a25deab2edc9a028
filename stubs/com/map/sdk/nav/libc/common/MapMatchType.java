/*
 * Stand-in for the navigation engine's map-match type (com.map.sdk.nav.libc.common), outside code
 * that no registry serves: which matcher snapped the car to the road.
 */
package com.map.sdk.nav.libc.common;

public enum MapMatchType {
    UNKNOWN,
    NG_VP_MATCH,
    HAWAII_MATCH
}

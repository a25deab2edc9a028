/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: the map matcher's jump-point settings.
 */
package com.map.sdk.nav.libc.common;

public class DMKMapMatchABConfig {
    public boolean enableJumpFilter;
}

/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: which matcher gave a match result.
 */
package com.map.sdk.nav.libc.common;

public enum MatcherType {
    UNKNOWN, NG_VP, HAWAII
}

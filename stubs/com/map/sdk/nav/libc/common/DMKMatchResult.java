/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: the result of a match.
 */
package com.map.sdk.nav.libc.common;

public class DMKMatchResult {
}

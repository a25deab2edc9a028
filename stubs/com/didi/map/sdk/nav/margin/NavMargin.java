/*
 * Stand-in for the navigation SDK's margin model (com.didi.map.sdk.nav.margin), outside code that
 * no registry serves: the map's margins that a route zoom keeps clear.
 */
package com.didi.map.sdk.nav.margin;

public class NavMargin {
    public int left;
    public int top;
    public int right;
    public int bottom;
}

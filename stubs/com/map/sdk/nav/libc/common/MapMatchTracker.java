/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: the order that the engine's match tracking is for.
 */
package com.map.sdk.nav.libc.common;

public final class MapMatchTracker {
    private static String orderId = "";

    private MapMatchTracker() {
    }

    public static void setOrderId(String id) {
        orderId = id == null ? "" : id;
    }
}

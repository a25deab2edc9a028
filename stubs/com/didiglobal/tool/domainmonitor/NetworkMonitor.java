/*
 * Stand-in for the maker's network monitor tool (not served): it keeps the name of the toggle that
 * turns the monitor on, and the debug flag.
 */
package com.didiglobal.tool.domainmonitor;

public final class NetworkMonitor {
    private static String toggleName;
    private static boolean debug;

    private NetworkMonitor() {
    }

    public static void setToggleName(String name) {
        toggleName = name;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}

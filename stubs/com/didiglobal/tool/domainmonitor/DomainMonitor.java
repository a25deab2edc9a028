/*
 * Stand-in for the maker's domain monitor tool (not served): it keeps the names of the toggles
 * that turn watching and redirecting of request domains on, and the debug flag.
 */
package com.didiglobal.tool.domainmonitor;

public final class DomainMonitor {
    private static String monitorToggle;
    private static String redirectToggle;
    private static boolean debug;

    private DomainMonitor() {
    }

    public static void init(String monitorToggleName, String redirectToggleName, boolean isDebug) {
        monitorToggle = monitorToggleName;
        redirectToggle = redirectToggleName;
        debug = isDebug;
    }
}

/*
 * Stand-in for the analytics SDK's page collector (outside code that no registry serves): the page
 * that resumed last, as EventTracker is told of it.
 */
package com.didichuxing.omega.sdk.common.collector;

public final class PageCollector {

    private static volatile String currentPageName;

    private PageCollector() {
    }

    public static String getCurrentPageName() {
        return currentPageName;
    }

    public static void setCurrentPageName(String pageName) {
        currentPageName = pageName;
    }
}

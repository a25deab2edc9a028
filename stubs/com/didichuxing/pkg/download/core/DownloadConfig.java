/*
 * Stand-in for the settings of the maker's offline package download SDK (not served): the
 * environment its requests and reports name, and whether it reports at all.
 */
package com.didichuxing.pkg.download.core;

public final class DownloadConfig {

    private static final DownloadConfig config = new DownloadConfig();

    /** The server environment the packages come from. */
    public final String xenv = "online";

    private DownloadConfig() {
    }

    public static DownloadConfig getConfig() {
        return config;
    }

    public static boolean isTrackEnabled() {
        return true;
    }
}

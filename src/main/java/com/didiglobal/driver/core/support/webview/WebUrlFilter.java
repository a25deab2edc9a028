package com.didiglobal.driver.core.support.webview;

import android.net.Uri;

import com.didiglobal.driver.core.sdk.hybrid.HybridUrlFilter;

/**
 * Screens a web address that a deep link asks the app to open: the address, as the link carries
 * it (still encoded), comes back when the hybrid URL filter lets it through, else null.
 */
public final class WebUrlFilter {

    private WebUrlFilter() {
    }

    public static String filter(String url) {
        if (url == null || !HybridUrlFilter.getInstance().isUrlAllowed(Uri.decode(url))) {
            return null;
        }
        return url;
    }
}

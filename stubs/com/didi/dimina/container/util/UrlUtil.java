/*
 * Stand-in for the mini program engine's url helper (not served): the path of a page url.
 */
package com.didi.dimina.container.util;

import android.net.Uri;

public final class UrlUtil {
    private UrlUtil() {
    }

    public static String getPath(String url) {
        return url == null ? null : Uri.parse(url).getPath();
    }
}

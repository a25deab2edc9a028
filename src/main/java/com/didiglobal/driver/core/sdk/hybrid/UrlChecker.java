package com.didiglobal.driver.core.sdk.hybrid;

import android.webkit.URLUtil;

/**
 * Which addresses a hybrid screen loads in its own web view: web and asset pages; others (tel:,
 * intent:, app schemes) are left to the web view's default handling.
 */
final class UrlChecker {

    private UrlChecker() {
    }

    static boolean shouldLoadInWebView(String url) {
        return URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url);
    }
}

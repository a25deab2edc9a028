package com.didiglobal.driver.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Small helpers on page urls.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** Host and path of a url, without scheme, query or fragment; "" when it has no host. */
    public static String getUrlParts(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String path = uri.getPath();
        return TextUtils.isEmpty(path) || "/".equals(path) ? host : host + path;
    }

    /** The url with one more query parameter. */
    public static String appendParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /** The url without its query and fragment, so that one page has one key. */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        int end = trimmed.length();
        int query = trimmed.indexOf('?');
        int fragment = trimmed.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return trimmed.substring(0, end);
    }
}

package com.didi.security.wireless.adapter;

/**
 * Stand-in for the wireless security SDK's device-risk collector (scrambled name g): b(url) gives
 * the device's risk data for a request to the url. There is no security SDK on the JVM, so there
 * is no data: an empty string.
 */
public final class g {
    private g() {
    }

    public static String b(String url) {
        return "";
    }
}

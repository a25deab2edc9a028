/*
 * Stand-in for the Mait bundle SDK's url helper (com.didi.mait.sdk.f.b, a scrambled name; not
 * served): a page url parsed, whose path names the page within its module.
 */
package com.didi.mait.sdk.f;

import android.net.Uri;

public final class b {

    private b() {
    }

    public static Uri b(String url) {
        return Uri.parse(url);
    }
}

package com.didiglobal.driver.core.sdk.hybrid;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

/**
 * Moves a web page's url onto the subdomain that the domain switch chose, and tells the page's
 * domain which host it stands on. The domain switching library is not in this build (its
 * interceptor hands requests on unchanged), so no subdomain is chosen and no url is rewritten.
 */
final class HostDomainHelper {

    private HostDomainHelper() {
    }

    /** The rewritten url, or an empty string when there is nothing to rewrite. */
    static String rewriteSubdomain(String url) {
        return "";
    }

    static void setDomainCookie(Context context, String url) {
        String host = Uri.parse(url).getHost();
        if (host != null) {
            CookieManager.getInstance().setCookie(url, "domain_host=" + host);
        }
    }
}

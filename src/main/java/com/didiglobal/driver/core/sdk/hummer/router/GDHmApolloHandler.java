/*
 * Routes scheme-matched URIs to URLs looked up in a small static table. handle asks get2 for a URL
 * keyed by the request URI's host plus path, and falls back to an "h5_url" string in the request
 * bundle. get2 goes through findRoute, which first checks the scheme via contains, then reads a
 * lazily filled static map whose providers each yield a RouteTarget. The found URL, or the
 * fallback, is passed with the bundle to request.g().a; if neither exists, no call is made.
 */
package com.didiglobal.driver.core.sdk.hummer.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.KeyValueStore;

import java.util.HashMap;

@com.didichuxing.foundation.b.a.a_2
public class GDHmApolloHandler implements com.didi.drouter.router.c, KeyValueStore {

    @Override
    public void handle(i request, j result) {
        Uri uri = request.e();
        // A request without a URI returns at once, so nothing is passed on.
        if (uri == null) {
            return;
        }
        String innerUrl = get2(uri.toString());
        Bundle bundle;
        if (TextUtils.isEmpty(innerUrl)) {
            bundle = request.a();
            String h5Url = null;
            if (bundle != null) {
                h5Url = bundle.getString("h5_url");
            }
            // An absent or empty h5_url ends the request here with no call.
            if (!TextUtils.isEmpty(h5Url)) {
                request.g().a(h5Url, bundle);
            }
        } else {
            bundle = request.a();
            request.g().a(innerUrl, bundle);
        }
    }


    @Override
    public String get2(final String input) {
        final RouteTarget target = findRoute(input);
        if (target != null) {
            String url = target.getUrl();
            // A blank URL counts as no route, so handle falls back to the bundle.
            if (TextUtil.isNotBlank(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public boolean contains(final String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String scheme = Uri.parse(input).getScheme();
        return "zaldanix".equalsIgnoreCase(scheme);
    }

    private RouteTarget findRoute(final String input) {
        if (!contains(input)) {
            return null;
        }

        Uri uri = Uri.parse(input);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            host = "";
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        // Example: host "wallet" and path "/withdraw" give the key "wallet/withdraw", which
        // matches the table. Query strings are not part of the key, while a trailing slash or an
        // extra segment misses.
        String key = host + path;

        HashMap<String, RouteProvider> map = getRouteTable();

        RouteProvider provider = map.get(key);
        return provider != null ? provider.getTarget() : null;
    }

    /**
     * Shared by all instances and filled on the first lookup; keys are host and path joined with
     * no separator added.
     */
    private static HashMap<String, RouteProvider> routeTable;

    private HashMap<String, RouteProvider> getRouteTable() {
        if (routeTable == null) {
            routeTable = new HashMap<>(2);
            routeTable.put("wallet/withdraw", new WalletWithdrawRoute());
            routeTable.put("reward/index", new RewardIndexRoute());
        }
        return routeTable;
    }

}

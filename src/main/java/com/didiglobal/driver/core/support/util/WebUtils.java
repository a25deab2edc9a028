/*
 * Opens web pages and router pages. The shorter openWebView overloads fill in defaults: empty
 * title, no params or menu, saved params, no target, title bar and back button shown. All of them
 * reach the full version. It prefixes non-network, non-asset URLs with the configured push key,
 * opens a mapped native page through the router when WebJumpRedirector has one, and otherwise
 * starts the hybrid web activity built by createWebIntent.
 */
package com.didiglobal.driver.core.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.api.hybrid.HybridRouterProxy;
import com.didiglobal.driver.core.support.router.WebJumpRedirector;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.sdk.hummer.GHmNavPage;

import java.util.HashMap;
import java.util.Map;

public final class WebUtils {

    public static final String ROUTER_REWARD_INDEX = "zaldanix://reward/index";

    public static void openWebView(Context context, String url, boolean forResult) {
        openWebView(context, "", url, null, forResult);
    }

    public static void openWebView(Context context, String title, String url, boolean forResult) {
        openWebView(context, title, url, null, forResult);
    }

    public static void openWebView(Context context, String title, String url, String params,
                                   boolean forResult) {
        openWebView(context, title, url, params, null, null, forResult, true);
    }

    public static void openWebView(Context context, String title, String url, String params,
                                   String menuTitle, String menuLink, boolean forResult, boolean isSaveParams) {
        openWebView(context, title, url, params, menuTitle, menuLink, forResult, isSaveParams, null);
    }

    public static void openWebView(Context context, String title, String url, String params,
                                   String menuTitle, String menuLink, boolean forResult, boolean isSaveParams, Parcelable target) {
        openWebView(context, title, url, params, menuTitle, menuLink, forResult, isSaveParams, target, true, true);
    }

    public static void openWebView(Context context, String title, String url, String params,
                                   String menuTitle, String menuLink, boolean forResult, boolean isSaveParams, Parcelable target, boolean hasTitleBar, boolean hasGoBack) {
        // Every Throwable is swallowed, so a failure anywhere, including a bad Activity cast, just
        // opens nothing.
        try {
            if (!TextUtils.isEmpty(url) && null != context) {
                String finalUrl = url;
                if (!URLUtil.isNetworkUrl(finalUrl) && !URLUtil.isAssetUrl(finalUrl)) {
                    finalUrl = AppConfig.getInstance().getPushKey() + finalUrl;
                }
                GHmNavPage page = WebJumpRedirector.Companion.getInstance().findNavPage(finalUrl);
                // When a native page is mapped for this URL, it is opened through the router with
                // its params and no web intent is built.
                if (page != null) {
                    com.didi.drouter.api.a_2.a(page.url).a(com.didi.drouter.b.a_2.a(page.params)).a(context);
                    return;
                }
                Intent intent = createWebIntent(context, title, finalUrl, params, menuTitle, menuLink, isSaveParams, target, hasTitleBar, hasGoBack, forResult);
                // A null intent from HybridRouterProxy means no web activity is available, so
                // nothing starts.
                if (intent == null) {
                    return;
                }
                // forResult requires an Activity context. Request code 111 matches the value
                // createWebBundle stores for the router.
                if (forResult) {
                    ((Activity) context).startActivityForResult(intent, 111);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Throwable ignored) {
        }
    }


    public static Intent createWebIntent(Context context, String title, String url, String params,
                                         String menuTitle, String menuLink, boolean isSaveParams, Parcelable target, boolean hasTitleBar, boolean hasGoBack, boolean forResult) {
        // Extras and flags are added only when the proxy returns an intent; otherwise null is
        // returned.
        Intent intent = HybridRouterProxy.getInstance().getWebActivity2(context, url);

        if (intent != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Bundle bundle = createWebBundle(title, params, menuTitle, menuLink, isSaveParams, target, hasTitleBar, hasGoBack, forResult);
            intent.putExtras(bundle);
        }

        return intent;
    }

    public static Bundle createWebBundle(String title, String params, String menuTitle, String menuLink,
                                         boolean isSaveParams, Parcelable target, boolean hasTitleBar, boolean hasGoBack, boolean forResult) {
        // Blank menu title or link entries and a null target are left out. The title, flags and
        // params are always put, even when null.
        Bundle bundle = new Bundle();
        bundle.putString("webview_title", title);

        if (!TextUtil.isBlank(menuTitle)) {
            bundle.putString("webview_right_menu", menuTitle);
        }

        if (!TextUtil.isBlank(menuLink)) {
            bundle.putString("webview_right_menu_link", menuLink);
        }

        bundle.putBoolean("webview_has_title_bar", hasTitleBar);
        bundle.putBoolean("webview_has_go_back", hasGoBack);
        if (target != null) {
            bundle.putParcelable("webview_target", target);
        }
        bundle.putBoolean("webview_extraparam", isSaveParams);
        bundle.putString("webview_param", params);
        if (forResult) {
            // Stores the same request code 111 that openWebView uses for startActivityForResult.
            bundle.putInt("DRouter_start_activity_request_code", 111);
        }
        return bundle;
    }

    /**
     * When h5Url is non-empty it is added as "h5_url". A new map is created if params is null, so
     * a caller's map is changed in place.
     */
    public static void openPage(Context context, String path, String h5Url, Map params) {
        if (!TextUtils.isEmpty(h5Url)) {
            if (params == null) {
                params = new HashMap(1);
            }
            params.put("h5_url", h5Url);
        }
        Bundle bundle = com.didi.drouter.b.a_2.a(params);
        com.didi.drouter.router.i request = com.didi.drouter.api.a_2.a(path);
        // The bundle built from params is attached only when non-null; the request is started
        // either way.
        if (bundle != null) {
            request.a(bundle);
        }
        request.a(context);
    }


    /**
     * Private constructor: only static methods are used.
     */
    private WebUtils() {
    }
}

package com.didiglobal.driver.core.sdk.hybrid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Makes the system WebView's own resources reachable through the app's resources, which some
 * Android 5 builds miss (a WebView then fails to inflate its popups). Installed once per process;
 * elsewhere it does nothing.
 */
public final class WebResourceHook {

    private static volatile boolean installed;

    private WebResourceHook() {
    }

    public static void install(Context context) {
        if (installed || context == null) {
            return;
        }
        installed = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        try {
            PackageInfo webView = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            AssetManager assets = context.getResources().getAssets();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, webView.applicationInfo.sourceDir);
        } catch (Exception ignored) {
            // no separate WebView package: its resources are the framework's
        }
    }
}

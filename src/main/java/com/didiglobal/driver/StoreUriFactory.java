package com.didiglobal.driver;

import android.net.Uri;

import com.didiglobal.service_api.bridge.DeepLinkResolver;

/**
 * Where the app is updated: its page in the store app, or the store's web page when no store app
 * opens the first.
 */
public class StoreUriFactory implements DeepLinkResolver {

    @Override
    public Uri toUri(String path) {
        return Uri.parse("market://details?id=" + path);
    }

    @Override
    public Uri toShareUri(String path) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + path);
    }
}

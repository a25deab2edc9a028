/*
 * Render that accepts any URL, cuts it down to scheme, host and path, reports render start and
 * passes the shortened string to the runtime's b method.
 */
package com.didiglobal.sdk.hummer.render;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.e_2;
import com.didichuxing.apollo.sdk.c.f;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

public class AssetRender implements Render {

    private static final String TAG = "GHmAssetRender";

    @Override
    public boolean canHandle(String url) {
        return true;
    }

    @Override
    public void render(e_2 runtime, String url, LoadCallback callback) {
        String path = convertUrl(url);
        if (callback != null) {
            callback.onRenderStart(url);
        }
        if (runtime != null) {
            runtime.b(path);
        }
    }

    private String convertUrl(String url) {
        String scheme = null;
        String host = null;
        String path = null;

        f.a(TAG, "convertUrl url=" + url);
        Uri uri = Uri.parse(url);
        // A relative string such as "pages/a.js" has no scheme or host, so only its path remains.
        if (TextUtils.isEmpty(uri.getScheme())) {
            scheme = "";
        } else {
            scheme = String.format("%s://", uri.getScheme());
        }

        if (TextUtils.isEmpty(uri.getHost())) {
            host = "";
        } else {
            host = String.format("%s/", uri.getHost());
        }

        if (TextUtils.isEmpty(uri.getPath())) {
            path = "";
        } else {
            path = uri.getPath();
        }
        f.a(TAG, String.format("convertUrl scheme=%1s,host=%2s,path=%3s", scheme, host, path));
        // Plain "%s" adds no padding, so an empty part adds nothing. The trim removes spaces at the
        // ends.
        url = String.format("%s%s%s", scheme, host, path);
        if (url != null) {
            url = url.trim();
        }

        f.a(TAG, "convertUrl pureRouter=" + url);
        return url;
    }
}

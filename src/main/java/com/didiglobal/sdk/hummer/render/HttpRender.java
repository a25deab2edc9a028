/*
 * Render for URLs starting with "http" in any letter case: it reports render start to the
 * callback, if any, and hands the unchanged URL to the runtime's a method.
 */
package com.didiglobal.sdk.hummer.render;

import com.didi.hummer.e_2;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

public class HttpRender implements Render {

    @Override
    public boolean canHandle(String url) {
        return url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https");
    }

    @Override
    public void render(e_2 runtime, String url, LoadCallback callback) {
        if (callback != null) {
            callback.onRenderStart(url);
        }
        if (runtime != null) {
            runtime.a(url);
        }
    }
}

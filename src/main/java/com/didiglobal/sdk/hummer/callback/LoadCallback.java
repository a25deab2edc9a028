/*
 * Callbacks for loading a bundle and rendering a page; MaitRender reports load start, success or
 * failure, then render start, and LoadTracker turns start and end calls into timings.
 */
package com.didiglobal.sdk.hummer.callback;

import com.didi.hummer.context.a_2;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;

public interface LoadCallback {

    void onLoadStart(String router, boolean lazyDownload);

    void onLoadSuccess(BundleResult result);

    void onLoadFailure(String router, Exception exception);

    void onRenderStart(String url);

    void onRenderSuccess(BundleResult result);

    void onRenderFailure(Exception exception, BundleResult result);

    void onLayoutReady(HummerLayout hLayout, a_2 hummerContext);

}

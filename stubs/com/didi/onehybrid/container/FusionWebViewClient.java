/*
 * Stand-in for the hybrid library's page client (maker's hybrid library, not served): the
 * platform's WebViewClient for a FusionWebView, so its pages load inside the view.
 */
package com.didi.onehybrid.container;

import android.webkit.WebViewClient;

public class FusionWebViewClient extends WebViewClient {
    protected final FusionWebView webView;

    public FusionWebViewClient(FusionWebView webView) {
        this.webView = webView;
    }
}

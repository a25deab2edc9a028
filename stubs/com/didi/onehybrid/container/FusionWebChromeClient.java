/*
 * Stand-in for the hybrid library's chrome client (maker's hybrid library, not served): the
 * platform's WebChromeClient for a FusionWebView.
 */
package com.didi.onehybrid.container;

import android.webkit.WebChromeClient;

public class FusionWebChromeClient extends WebChromeClient {
    protected final FusionWebView webView;

    public FusionWebChromeClient(FusionWebView webView) {
        this.webView = webView;
    }
}

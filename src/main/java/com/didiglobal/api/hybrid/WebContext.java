package com.didiglobal.api.hybrid;

import com.didi.onehybrid.container.FusionWebView;

/**
 * A web page's context: its web view and the container that hosts it.
 */
public class WebContext {

    private final FusionWebView webView;
    private final HybridContainer container;

    public WebContext(FusionWebView webView, HybridContainer container) {
        this.webView = webView;
        this.container = container;
    }
}

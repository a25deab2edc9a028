package com.didi.payment.base.view.webview.fusion.model;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.WebViewContainer;

/**
 * The wallet's bridge module for its web pages, exported as "WalletCommonModule" when the region
 * is set up (DriverDiff). No first-commit page names its calls, so it exports none of its own.
 */
public class WalletCommonModule extends BaseHybridModule {

    public WalletCommonModule(WebViewContainer container) {
        super(container);
    }
}

package com.didi.payment.base.view.webview.fusion.model;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.bridge.CallbackFunction;
import com.didi.onehybrid.container.WebViewContainer;

/**
 * The wallet's bridge module for its web pages, exported as "WalletCommonModule" when the region
 * is set up (DriverDiff). No page of the app names its calls, so it exports none of its own; the
 * wallet's activity lifecycle runs the pending refresh when the page named driverWebName resumes.
 */
public class WalletCommonModule extends BaseHybridModule {

    /** The simple name of the web page that asked to be refreshed when it comes back. */
    public static String driverWebName;

    /** The page's refresh, run once when that page resumes. */
    public static CallbackFunction refreshCallback;

    public WalletCommonModule(WebViewContainer container) {
        super(container);
    }
}

/*
 * Stand-in for the mini program engine's web view (not served): a plain WebView.
 */
package com.didi.dimina.container.webengine.webview;

import android.content.Context;
import android.webkit.WebView;

public class DMGeneralWebView extends WebView implements com.didi.dimina.container.webengine.a_2 {
    public DMGeneralWebView(Context context) {
        super(context);
    }
}

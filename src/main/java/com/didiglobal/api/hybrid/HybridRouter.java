/*
 * Declares the router service registered under the component name "comp_hybrid": it opens a web
 * page for a URL, optionally with extra string parameters, or returns an Intent for the web
 * activity.
 */
package com.didiglobal.api.hybrid;

import android.content.Context;
import android.content.Intent;

import com.didiglobal.component.ComponentId;

@ComponentId(componentName = "comp_hybrid")
public interface HybridRouter {
    void openWebView(Context context, String url);
    void openWebViewWithParam(Context context, String url, String param);
    void openWebViewWithParams(Context context, String url, String extra, String param);
    Intent getWebActivity2(Context context, String url);

}

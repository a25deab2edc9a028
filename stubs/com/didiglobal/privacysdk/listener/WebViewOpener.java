/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: opens a page of the privacy center in the app's web view.
 */
package com.didiglobal.privacysdk.listener;

import android.content.Context;

public interface WebViewOpener {
    void openWebView(Context context, String url);
}

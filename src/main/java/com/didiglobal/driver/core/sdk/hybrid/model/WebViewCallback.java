/*
 * Holds the name of a page-side JavaScript function taken from the jsCallback key, and calls it
 * with no arguments in a WebView only when the name is a plain or dotted identifier.
 */
package com.didiglobal.driver.core.sdk.hybrid.model;

import android.webkit.WebView;

import com.didiglobal.driver.util.TextUtil;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class WebViewCallback {

    /**
     * Matches names like onDone or app.page.onDone; a name with spaces, brackets, quotes or
     * semicolons fails the match, so invoke returns false.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    public String callbackName;

    public WebViewCallback(JSONObject jsonObject){
        callbackName = jsonObject.optString("jsCallback");
    }

    private boolean hasCallbackName() {
        return TextUtil.isNotBlank(callbackName)
                && CALLBACK_NAME_PATTERN.matcher(callbackName).matches();
    }

    public boolean invoke(WebView webView) {
        if (hasCallbackName() && webView != null) {
            webView.loadUrl("javascript:" + callbackName + "();");
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Starts PayBaseWebActivity with a url and a title. A null context, or a null or empty url, starts
 * nothing.
 */
package com.didi.payment.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.view.webview.PayBaseWebActivity;

/** Opens a web page inside the app, on the payment library's web screen. */
public final class WebBrowserUtil {

    private WebBrowserUtil() {
    }

    public static void startInternalWebActivity(Context context, String url, String title) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PayBaseWebActivity.class);
        intent.putExtra(PayBaseWebActivity.EXTRA_URL, url);
        intent.putExtra("title", title);
        // A context that is not an activity, such as the application, must add
        // FLAG_ACTIVITY_NEW_TASK before it can start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

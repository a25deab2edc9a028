/*
 * Connects one web view to its HybridContainer and an optional PageLoadTracker. Page starts reach
 * the container only when it is a HybridWebContainer, and every navigation decision belongs to the
 * container. The tracker hears success when a page ends and failure on a main-frame error. The
 * container must be non-null, since it is used without a check.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.onehybrid.container.HybridWebContainer;
import com.didiglobal.api.hybrid.HybridContainer;

/**
 * The web view client of the hybrid screens: page starts go to the container, navigation asks the
 * container first, main-frame errors are sent to it, and the load tracker hears the outcome.
 */
public class HybridWebViewClient extends WebViewClient {

    private final HybridContainer container;
    private final PageLoadTracker tracker;

    public HybridWebViewClient(HybridContainer container, PageLoadTracker tracker) {
        this.container = container;
        this.tracker = tracker;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Other HybridContainer kinds get no page-start notice.
        if (container instanceof HybridWebContainer) {
            ((HybridWebContainer) container).onPageStarted(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Whatever the container returns decides whether the web view loads the url itself.
        return container.shouldOverrideUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // If this follows a main-frame error, the tracker has already reported failure and ignores
        // this call.
        if (tracker != null) {
            tracker.markFinished(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of sub-resources such as images or scripts are ignored, so one broken asset does
        // not mark the page failed.
        if (request.isForMainFrame()) {
            if (tracker != null) {
                tracker.markFinished(false);
            }
            container.sendResult(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription()));
        }
    }
}

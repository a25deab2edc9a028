/*
 * Links a web view's chrome callbacks to the hosting screen. Full-screen content is placed in the
 * optional overlay and held in customView and customViewCallback until onHideCustomView or
 * exitFullscreenIfShowing removes it. The listener hears each enter and leave. File chooser
 * requests go to the FileChooserCallback; without one, the web view's default handling applies.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.didiglobal.api.hybrid.FileChooserCallback;
import com.didiglobal.api.hybrid.ImageCaptureHandler;

/**
 * The chrome client of the hybrid screens: a page's full-screen content (video) goes into the
 * container's overlay, and its file chooser to the container, with a capture handler that asks the
 * chooser for the page's accepted types.
 */
public class HybridChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }

    private final FileChooserCallback fileChooserCallback;
    private final FrameLayout overlay;
    /**
     * Optional; set it before the page can enter full screen, or that change goes unheard.
     */
    private FullscreenListener fullscreenListener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public HybridChromeClient(FileChooserCallback fileChooserCallback) {
        this(fileChooserCallback, null);
    }

    public HybridChromeClient(FileChooserCallback fileChooserCallback, FrameLayout overlay) {
        this.fileChooserCallback = fileChooserCallback;
        this.overlay = overlay;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // With no overlay there is nowhere to show the view, and a second show while one is up is
        // refused; either way the page is told at once that it is hidden.
        if (overlay == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // The view fills the overlay, which is made visible only while it holds content.
        overlay.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        // overlay is non-null here, because customView is only ever set after the overlay check
        // passes.
        overlay.removeView(customView);
        overlay.setVisibility(View.GONE);
        customView = null;
        // The callback is cleared before it runs, so if the page answers by asking to hide again,
        // customView is already null and that call returns early.
        CustomViewCallback callback = customViewCallback;
        customViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    /** Leaves full screen when the page is in it; says whether it was. */
    public boolean exitFullscreenIfShowing() {
        // Lets the screen leave full screen first, for example on back, before handling the event
        // itself.
        if (customView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     final FileChooserParams fileChooserParams) {
        // Returning false leaves the choice to the web view's default handling.
        if (fileChooserCallback == null) {
            return false;
        }
        // The capture handler builds its intent on demand from the page's chooser parameters, so
        // the accepted types come from the page.
        fileChooserCallback.onShowFileChooser(webView, filePathCallback, new ImageCaptureHandler(webView.getContext()) {
            @Override
            public android.content.Intent createIntent() {
                return fileChooserParams.createIntent();
            }
        });
        // True commits to answering filePathCallback, which is now the FileChooserCallback's job.
        return true;
    }
}

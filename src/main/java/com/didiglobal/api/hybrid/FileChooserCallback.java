package com.didiglobal.api.hybrid;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 文件选择回调
 */
public interface FileChooserCallback {

    /**
     * 显示文件选择器
     *
     * @param webView               webView
     * @param filePathCallback      文件路径回调
     */
    void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, ImageCaptureHandler imageCaptureHandler);
}

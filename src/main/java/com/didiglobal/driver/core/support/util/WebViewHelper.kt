/*
 * Routes WebView loads and resource requests through GlobalFontUtils. interceptResponse hands
 * every request to its font handler, and loadOrFallback loads the value read once from
 * getFontFaceScript at first use.
 */
package com.didiglobal.driver.core.support.util

import android.content.Context
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.didiglobal.ui.utils.GlobalFontUtils

/**
 * WebView 处理辅助类
 */
object WebViewHelper {

    private var fallbackUrl = GlobalFontUtils.getFontFaceScript()

    /**
     * 未被处理的 URL 一律加载回退地址
     */
    @JvmStatic
    fun loadOrFallback(webView: WebView, url: String) {
        // isValidUrl returns false for every url, so each call goes on to load fallbackUrl and the
        // url argument has no effect.
        if (isValidUrl(url)) {
            return
        }
        webView.loadUrl(fallbackUrl)
    }

    /**
     * 资源请求拦截
     */
    @JvmStatic
    fun interceptResponse(
        context: Context,
        response: WebResourceResponse?,
        url: String
    ): WebResourceResponse? {
        return GlobalFontUtils.handleFontRequest(context, response, url)
    }

    // 当前不处理任何 URL
    private fun isValidUrl(url: String): Boolean {
        return false
    }
}

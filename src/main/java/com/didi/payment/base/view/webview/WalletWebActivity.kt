/*
 * Shows one url in a bare WebView screen, titled from the intent. launch packs the title and url
 * as extras, and onCreate reads them back. A null context or an empty url starts nothing.
 */
package com.didi.payment.base.view.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** The wallet's web page: a page of the wallet's site (a help or terms page) in the app, with its title. */
class WalletWebActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        val web = WebView(this)
        // A plain WebViewClient keeps link navigations inside this WebView instead of handing them
        // to another app.
        web.webViewClient = WebViewClient()
        setContentView(web)
        intent.getStringExtra(EXTRA_URL)?.let { web.loadUrl(it) }
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun launch(context: Context?, title: String?, url: String?) {
            context ?: return
            if (url.isNullOrEmpty()) return
            val intent = Intent(context, WalletWebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
            // Starting from a context that is not an activity needs a new task, or startActivity
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

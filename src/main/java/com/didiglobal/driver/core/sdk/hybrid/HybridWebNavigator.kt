/*
 * Opens web pages in GlobalHybridActivity for the HybridRouter service, which is registered
 * through AutoRegister. The shorter overloads pass empty strings for the missing title and params,
 * and params never reaches the intent.
 */
package com.didiglobal.driver.core.sdk.hybrid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.URLUtil
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.api.hybrid.HybridRouter

@AutoRegister
class HybridWebNavigator : HybridRouter {

    override fun openWebView(context: Context?, url: String?) {
        openWebViewWithParams(context, url, "", "")
    }

    override fun openWebViewWithParam(context: Context?, url: String?, title: String?) {
        openWebViewWithParams(context, url, title, "")
    }

    override fun openWebViewWithParams(context: Context?, url: String?, title: String?, params: String?) {
        try {
            // A null or empty URL, or a null context, opens nothing and reports no error.
            if (!TextUtils.isEmpty(url) && context != null) {
                val finalUrl: String? = if (!URLUtil.isNetworkUrl(url)) {
                    AppConfig.getInstance().pushKey.toString() + url
                } else {
                    url
                }
                val intent = getWebActivityIntent(context)
                intent.putExtra("webview_title", title)
                intent.putExtra("webview_url", finalUrl)
                // startActivity from a non-Activity context, such as the application, needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        } catch (th: Throwable) {
            // Failures to open the page are ignored.
        }
    }

    fun getWebActivityIntent(context: Context?) : Intent {
        val intent = Intent(context, GlobalHybridActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * Unlike openWebViewWithParams, this puts the URL in as given, with no prefix and no title.
     */
    override fun getWebActivity2(context: Context?, url: String?): Intent {
        return getWebActivityIntent(context).putExtra("webview_url", url)
    }

}

package com.didi.payment.web

import android.content.Context
import android.net.Uri
import com.didi.drouter.api.DRouter
import com.didiglobal.driver.core.support.util.WebUtils

/** Opens a wallet link: a web address in the app's web page, any other link through the router. */
class WebUrlDispatcher {

    fun dispatcher(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        val scheme = Uri.parse(url).scheme
        if (scheme == "http" || scheme == "https") {
            WebUtils.openWebView(context, url, false)
        } else {
            DRouter.build(url).start(context)
        }
    }
}

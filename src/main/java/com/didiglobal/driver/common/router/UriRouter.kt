package com.didiglobal.driver.common.router

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.didi.drouter.api.DRouter
import com.didichuxing.driver.sdk.app.ActivityHelper

/**
 * Desc: DRouter 封装
 */

private typealias DeepLink = Pair<String, Bundle>

object UriRouter {

    @JvmStatic
    fun open(context: Context, url: String?, pushId: String?) {
        if(null==url || url.isEmpty()) return
        when {
            // 如果是 http 开头则直接打开页面
            url.startsWith("http") -> ActivityHelper.getInstance().openPage(context, url)
            // 如果是 unidriver:// 开头则 parse url 把 query 拿到放到 Bundle 里
            url.startsWith("unidriver://") -> {
                val (target, extras) = parseUrl(url)
                if (target.isEmpty()) return
                pushId?.let { extras.putString("push_id", it) }
                DRouter.build(target).putExtras(extras).start(context)
            }
            else -> DRouter.build(url).start(context)
        }
    }

    @JvmStatic
    fun open(context: Context, url: String?, extras: Bundle?) {
        if(null==url || url.isEmpty()) return
        when {
            // 如果是 http 开头则直接打开页面
            url.startsWith("http") -> ActivityHelper.getInstance().openPage(context, url)
            // 如果是 unidriver:// 开头则 parse url 把 query 拿到放到 Bundle 里
            url.startsWith("unidriver://") -> {
                val (target, bundle) = parseUrl(url)
                if (target.isEmpty()) return
                // Caller extras are merged after the query values, so a key present in both takes
                // the caller's value.
                extras?.let { bundle.putAll(it) }
                DRouter.build(target).putExtras(bundle).start(context)
            }
            else -> DRouter.build(url).start(context)
        }
    }

    private fun parseUrl(url: String): DeepLink {
        val uri = Uri.parse(url)
        // The query and fragment are left out of the target, and each query name maps to its first
        // decoded value as a string.
        val target = "${uri.scheme}://${uri.host}${uri.path}"
        val params = Bundle()
        uri.queryParameterNames.forEach {
            params.putString(it, uri.getQueryParameter(it))
        }
        return DeepLink(target, params)
    }
}

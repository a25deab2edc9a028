package com.didi.global.fintech.cashier.core.utils

import android.net.Uri

/** How the cashier tells a web address from a route, and adds its common params to one. */
object GlobalCashierWebParamUtils {

    @JvmStatic
    fun isHttp(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /** The url with each param added as a query parameter; a param that the url already has stays as the url gives it. */
    @JvmStatic
    fun appendUrlQueryParams(url: String?, params: Map<String, Any?>?): String {
        val uri = Uri.parse(url ?: "")
        val builder = uri.buildUpon()
        params?.forEach { (key, value) ->
            if (value != null && uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, value.toString())
            }
        }
        return builder.build().toString()
    }
}

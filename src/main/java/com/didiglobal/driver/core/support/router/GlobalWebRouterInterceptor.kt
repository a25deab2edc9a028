package com.didiglobal.driver.core.support.router

import android.os.Bundle
import android.os.Parcelable
import com.didi.drouter.router.i
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.sdk.hummer.GHmNavPage
import java.util.Locale

/**
 * 全局 Web 路由拦截器
 */
internal class GlobalWebRouterInterceptor : com.didi.drouter.router.d {

    companion object {
        /**
         * These keys are consumed by the interceptor or the router, so buildParams leaves them out
         * of the query string passed to the page.
         */
        private val reservedParamKeys = arrayOf(
            "_global_router_param_title",
            "_global_router_param_right_menu",
            "_global_router_param_right_menu_link",
            "_global_router_param_params",
            "_global_router_param_is_result",
            "_global_router_param_is_add_extra_params",
            "_global_router_param_has_title_bar",
            "_global_router_param_has_back",
            "_global_router_param_target",

            "DRouter_request_build_uri"
        )
    }

    override fun handle(request: i) {

        // 1、按配置重定向到本地页面
        val page: GHmNavPage? = WebJumpRedirector.getInstance().findNavPage(request.e().toString())

        if (null != page) {
            request.g().a(page.url, com.didi.drouter.b.a_2.a(page.params))
            return
        }

        // 2、JS跳转JS
        val url = request.e()
        val scheme = url.getScheme()

        if (scheme == "http" || scheme == "https") {
            val actualUrl = request.e().toString()
            val lowerUrl = actualUrl.lowercase(Locale.ROOT)
            if (lowerUrl.endsWith(".js")) {
                val params = request.a
                params.putString("router", actualUrl)

                request.g().a("hummer://redirect", params)
                return
            }
        }

        // 3. 其它JS跳转H5或者H5跳转H5
        if (scheme == "http" || scheme == "https") {
            val params = request.a
            val title = params.getString("_global_router_param_title", "")
            val rightMenu = params.getString("_global_router_param_right_menu", "")
            val rightMenuLink = params.getString("_global_router_param_right_menu_link", "")
            val isResult = params.getBoolean("_global_router_param_is_result", false)
            val isAppendParams = params.getBoolean("_global_router_param_is_add_extra_params", true)

            val hasTitleBar = params.getBoolean("_global_router_param_has_title_bar", true)
            val hasBack = params.getBoolean("_global_router_param_has_back", true)

            val target: Parcelable? = params.getParcelable("_global_router_param_target")

            // An explicit params string takes precedence; otherwise the remaining bundle entries
            // are joined.
            val paramsForH5 = params.getString("_global_router_param_params") ?: buildParams(params)
            val webBundle = WebUtils.createWebBundle(
                title,
                paramsForH5,
                rightMenu,
                rightMenuLink,
                isAppendParams,
                target,
                hasTitleBar,
                hasBack,
                isResult
            )
            webBundle.putString("webview_url", request.e().toString())
            request.a(webBundle)
        }

        request.g().a()
    }

    /**
     * Joins each non-reserved, non-blank key that has a non-null value as key=value, separated by
     * &, in keySet order and without URL encoding. For example, {a=1, b=null,
     * _global_router_param_title=T} gives "a=1", and {x=1, y=2} may give "x=1&y=2".
     */
    private fun buildParams(bundle: Bundle): String {
        var params = ""
        for (key in bundle.keySet()) {
            if (reservedParamKeys.contains(key)) {
                continue
            }
            val isFirst = params.isEmpty()
            if (!key.isNullOrBlank() && bundle.get(key) != null) {
                if (isFirst) {
                    params += "${key}=${bundle.get(key)}"
                } else {
                    params += "&${key}=${bundle.get(key)}"
                }
            }
        }
        return params
    }
}

/*
 * Decides whether a web URL should open a native page instead, using a remote toggle config and a
 * key-value store. refreshConfig loads an enabled flag and a blacklist into two fields.
 * findNavPage loads them on first use, then maps the URL's unidriver_redirect parameter to a
 * GHmNavPage that carries the other query parameters.
 */
package com.didiglobal.driver.core.support.router

import android.net.Uri
import android.text.TextUtils
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.sdk.hummer.GHmNavPage
import com.didiglobal.service_api.bridge.KeyValueStore
import org.json.JSONArray
import org.json.JSONException

/**
 * 跳转重定向器，用于将网页跳转重定向为本地页面
 */
class WebJumpRedirector private constructor() {

    private object Holder {
        val instance = WebJumpRedirector()
    }

    /**
     * Null means the config is not loaded yet; refreshConfig always sets it, which is why
     * findNavPage can use !! afterwards.
     */
    private var redirectEnabled: Boolean? = null
    private var blackList: HashSet<String>? = null

    companion object {
        private val instance = Holder.instance

        fun getInstance(): WebJumpRedirector = instance
    }

    /**
     * 读取配置
     */
    fun refreshConfig() {
        val apolloConfig = ApolloSdk.getToggle("global_driver_jump_web_client_redirect").getConfig()
        val redirectEnable = apolloConfig.getParam("redirectEnable", 0) == 1
        val blackList: HashSet<String> = HashSet()
        val list = apolloConfig.getParam("blackList", "")
        try {
            // Parsing stops at the first malformed entry, and routers added before it are kept.
            val jsonArray = JSONArray(list)
            val length = jsonArray.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val item = jsonArray.getJSONObject(i)
                    val router = item.getString("router")
                    if (TextUtil.isNotBlank(router)) {
                        blackList.add(router)
                    }
                }
            }
        } catch (e: JSONException) {
        }

        this.redirectEnabled = redirectEnable
        this.blackList = blackList
    }

    /**
     * 重定向接口
     */
    fun findNavPage(url: String): GHmNavPage? {
        // 配置还未加载，需要进行加载（该方法可以多次被调用）
        if (redirectEnabled == null) {
            refreshConfig()
        }

        // 配置关闭
        if (!redirectEnabled!!) {
            return null
        }

        // 必须是一个有效的链接
        if (TextUtil.isNotBlank(url)) {
            val uri: Uri = Uri.parse(url)

            // 黑名单拦截
            val redirect = uri.getQueryParameter("unidriver_redirect")
            if (TextUtil.isBlank(redirect) || (blackList != null && blackList!!.contains(redirect))) {
                return null
            }
            val routerParamKeys = uri.queryParameterNames
            var params = if (routerParamKeys.isNullOrEmpty()) {
                null
            } else {
                HashMap<String, Any?>().apply {
                    for (param in routerParamKeys) {
                        if ("unidriver_redirect" != param) {
                            put(param, uri.getQueryParameter(param))
                        }
                    }
                }
            }
            // 重定向
            val redirectService = ServiceFactory.load(KeyValueStore::class.java).get()
            val driverRedirect = redirectService.get2(redirect)
            // A non-empty stored value replaces the target. An empty or null value opens redirect
            // itself only when the store lacks that key, so a present empty key blocks the jump.
            // For example, "...?unidriver_redirect=home&id=5" with no "home" entry gives
            // GHmNavPage("home", {id=5}).
            return if (TextUtils.isEmpty(driverRedirect)) {
                if (redirectService.contains(redirect)) null else GHmNavPage(redirect, params)
            } else {
                GHmNavPage(driverRedirect, params)
            }
        }
        return null
    }
}

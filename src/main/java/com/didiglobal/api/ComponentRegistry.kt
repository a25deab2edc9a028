/*
 * Keeps one process-wide table of interceptors keyed by component alias. loadConfig builds it from
 * a remote toggle's JSON array. The query methods look up an alias and delegate to that
 * interceptor. Until loadConfig has stored an entry, every query returns false and
 * showInterceptMessage shows nothing. Loading again overwrites entries that share an alias but
 * never removes old ones.
 */
package com.didiglobal.api

import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.foundation.services.ServiceFactory
import com.google.gson.Gson
import com.garvidor.didi.util.ToastUtils
import org.json.JSONArray
import org.json.JSONException

object ComponentRegistry {

    private val interceptors = hashMapOf<String, Interceptor>()

    /**
     * 加载全局业务配置
     */
    @Throws(JSONException::class)
    fun loadConfig() {
        val experient = ApolloSdk.getToggle("global_driver_component_config")
        // When the toggle is disabled, the table is left unchanged.
        val config = if (experient.isEnabled()) experient else null
        config?.let {
            val jsonConfig = it.getExperiment().getParam("config", "") as String
            if (jsonConfig.isNotEmpty()) {
                val jsonArray = JSONArray(jsonConfig)
                for (index in 0 until jsonArray.length()) {
                    val jsonObj = jsonArray.optJSONObject(index)
                    val config = Gson().fromJson(jsonObj.toString(), ComponentInterceptor.InterceptConfig::class.java)
                    // A later entry with the same alias replaces the earlier one. An entry without
                    // "comp_alias" is stored under "", and getInterceptor never returns it.
                    interceptors[config.alias] = ComponentInterceptor(config)
                }
            }
        }
    }

    fun <S> createService(clazz: Class<S>): S = ServiceFactory.load(clazz).get()

    /**
     * This passes an empty param name, so a rule with a full param filter yields false here. For
     * example, rule ("pay", "type", "cash") gives false, but a rule naming only "pay" gives true.
     */
    fun isMethodIntercepted(componentAlias: String, interceptMethodName: String): Boolean =
            getInterceptor(componentAlias)?.isIntercept(interceptMethodName, "", null) ?: false

    fun isParamIntercepted(componentAlias: String, interceptMethodName: String, interceptParamName: String, paramValue: Any?): Boolean =
            getInterceptor(componentAlias)?.isIntercept(interceptMethodName, interceptParamName, paramValue) ?: false

    fun showInterceptMessage(componentAlias: String) {
        // key is the config's "intercept_message".
        val message = getInterceptor(componentAlias)?.key
        if (!message.isNullOrEmpty()) ToastUtils.showInfoLong(message)
    }

    private fun getInterceptor(alias: String): Interceptor? {
        if (alias.isEmpty()) {
            return null
        }
        return interceptors[alias]
    }
}

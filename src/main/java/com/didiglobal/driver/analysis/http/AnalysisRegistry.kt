/*
 * Decides which response handlers should analyse a given HTTP request and whether its response
 * must be checked for an invalid ticket. The companion builds a path-to-handler table and two
 * comma-split lists from remote toggles once, at class initialisation, and the singleton's methods
 * only read them afterwards. HttpAnalysisInterceptor calls collectAnalysisAdapters and
 * hasLoginExpiredAbility for each request, and later passes the response body to
 * handleTicketInvalid, which may force the user out.
 */
package com.didiglobal.driver.analysis.http

import android.os.Bundle
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityLifecycle
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.analysis.http.handler.ResponseHandler
import com.didiglobal.driver.au.R
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil
import com.google.gson.JsonObject
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider

/**
 * 网络分析方案管理类
 */
class AnalysisRegistry {

    companion object {

        /**
         * Created on the first getInstance call; SYNCHRONIZED lets concurrent network threads
         * share a single instance.
         */
        private val lazyInstance: Lazy<AnalysisRegistry> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalysisRegistry()
        }

        /**
         * 鉴权失效能力集
         */
        private var loginExpiredAbilities: List<String> = ArrayList()

        /**
         * 需要添加上common的参数集
         */
        private var commonParams: List<String> = ArrayList()

        /**
         * 适配器列表
         */
        private var adapters: MutableMap<String, ResponseHandler> = HashMap()

        /**
         * Runs once, when the class is first loaded and before any instance exists, so toggle
         * values changed later are not re-read by this code.
         */
        init {
            loadAdapters()
            loadLoginExpiredAbilities()
            loadCommonParams()
        }

        fun getInstance(): AnalysisRegistry {
            return lazyInstance.value
        }

        /**
         * 初始化鉴权失效能力集
         */
        private fun loadLoginExpiredAbilities() {
            // Only a valid toggle replaces the empty default. The split pieces are not trimmed, so
            // "a, b" gives "a" and " b", and " b" never matches an ability key exactly.
            val experiment = ApolloSdk.getToggle("global_driver_optimization_type", false)

            if (experiment != null && experiment.isValid) {
                val abilities = experiment.params.getParam("login_expired_abilities", "")
                loginExpiredAbilities = abilities.split(",")
            }
        }

        /**
         * 初始化需要带上common字段的参数
         */
        private fun loadCommonParams() {
            // Same pattern as the ability list: the "params" value is split on commas, without
            // trimming, into commonParams.
            val experiment = ApolloSdk.getToggle("global_driver_require_common_params", false)

            if (experiment != null && experiment.isValid) {
                val params = experiment.params.getParam("params", "")
                commonParams = params.split(",")
            }
        }

        /**
         * 初始化各个适配器
         */
        private fun loadAdapters() {
            val responseHandlers = ServiceFactory.getServices(ResponseHandler::class.java)
            for (handler in responseHandlers) {
                // Each handler may claim several paths. Blank paths are skipped, and a path
                // claimed by two handlers maps to whichever is iterated last.
                for (path in handler.paths) {
                    if (TextUtil.isNotBlank(path)) {
                        adapters[path] = handler
                    }
                }
            }
        }
    }

    /**
     * Returns one RequestResultHandler for each matched target, pairing the name with the JSON it
     * requested so each handler sees only its own part of the request.
     */
    fun collectAnalysisAdapters(path: String, param: JsonObject): List<RequestResultHandler> {
        val handlers = ArrayList<RequestResultHandler>()
        try {
            if (path.startsWith("/halo/v1/multi/ability")) {
                //合并请求，按能力名匹配适配器
                if (param["abilities"].isJsonObject) {
                    val abilities = param["abilities"].asJsonObject
                    if (abilities != null) {
                        // Every key of the abilities object is looked up. With {"a":{..},"b":{..}}
                        // and only "b" registered, one handler for "b" with the "b" sub-object is
                        // returned.
                        for ((key, value) in abilities.entrySet()) {
                            if (adapters.containsKey(key)) {
                                handlers.add(RequestResultHandler(key, value.asJsonObject, adapters[key]))
                            }
                        }
                    }
                }
            } else {
                // Other requests match only on the exact URI path, and the handler gets the whole
                // parsed body.
                if (adapters.containsKey(path)) {
                    handlers.add(RequestResultHandler(path, param, adapters[path]))
                }
            }
        } catch (e: Exception) {
            // A missing abilities member or a non-object ability value throws. Handlers added
            // before the throw are still returned.
            DriverLogger.getInstance().logFile2(e.toString())
        }

        return handlers
    }


    /**
     * True only for the merged ability endpoint when at least one requested ability name is in the
     * configured list. An empty list or any other path gives false.
     */
    fun hasLoginExpiredAbility(path: String, param: JsonObject): Boolean {
        try {
            if (!CollectionUtils.isEmpty(loginExpiredAbilities)) {
                if (path.startsWith("/halo/v1/multi/ability")) {
                    if (param["abilities"].isJsonObject) {
                        val abilities = param["abilities"].asJsonObject
                        if (abilities != null) {
                            for ((key, _) in abilities.entrySet()) {
                                if (loginExpiredAbilities.contains(key)) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            DriverLogger.getInstance().logFile2(e.toString())
        }

        return false
    }

    /**
     * content is the raw response body. Parse failures are logged and otherwise ignored.
     */
    fun handleTicketInvalid(content: String) {
        //通过code判断，如果是非法的ticket，直接执行kick guest逻辑
        try {
            val response = GsonProvider.getGson().fromJson(content, AnalysisBffResponse::class.java)
            // The logout is triggered only while ActivityLifecycle reports the app active, and it
            // is handed to ThreadUtil.post rather than called inline.
            if (response.errno == 101 && ActivityLifecycle.getInstance().isActive) {
                DriverLogger.getInstance().logAndTrack("http request ticket valid, force kick out")
                ThreadUtil.post { kickOffUser() }
            }
        } catch (e: Exception) {
            DriverLogger.getInstance().logFile2(e.toString())
        }


    }

    private fun kickOffUser() {
        DriverLogger.getInstance().logAndTrack("KickOff-invalid ticket")
        val bundle = Bundle()
        // The message comes from app resources, so it follows the device locale.
        bundle.putString("login_out_text", DriverApplication.getInstance().resources.getString(R.string.driver_sdk_ticket_expired))
        bundle.putString("login_out_reason", "kickOffbyShortLink")
        ActivityLifecycle.getInstance().onRestoreInstanceState(bundle)
    }

}

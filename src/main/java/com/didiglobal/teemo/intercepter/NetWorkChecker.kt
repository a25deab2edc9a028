/*
 * Keeps the check rules for the whole process in companion-object state: configMap maps each
 * urlFlag entry to its rule, bffConfigMap collects every rule that has a bffKeyPath under each of
 * its flags, and isEnable gates the lookups. initConfig fills this state once a config string is
 * parsed. The maps are never cleared, so a second init adds to the earlier rules or overwrites
 * them. The interceptor then uses the lookups and helpers here to decide whether a request is a
 * BFF call, which rules apply to it, and whether a BFF ability key is in scope.
 */
package com.didiglobal.teemo.intercepter

import android.text.TextUtils

import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.foundation.io.Streams
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didiglobal.teemo.model.NetConfig
import com.didiglobal.teemo.model.NetConfigData
import com.didiglobal.teemo.util.FindAndGetUtils
import com.didiglobal.teemo.util.NetConfigUtil

import java.io.IOException
import java.io.InputStreamReader

class NetWorkChecker {
    companion object {
        /**
         * Stays false until a config entry with a non-null urlFlag list is loaded; getConfig and
         * getBffConfig return null while it is false.
         */
        private var isEnable = false
        /**
         * Keyed by each urlFlag string; a flag listed by two entries keeps only the later entry.
         * mutableMapOf keeps insertion order, which decides the match in
         * getApiPathFromUrlAndConfig.
         */
        private val configMap = mutableMapOf<String, NetConfigData>()
        /**
         * Unlike configMap, a flag shared by several entries keeps all of them here in load order,
         * but only entries whose bffKeyPath is non-null.
         */
        private val bffConfigMap = mutableMapOf<String, MutableList<NetConfigData>>()


        fun initFromApollo() {
            val experiment = ApolloSdk.getExperiment("ibt_network_monitor")

            if (experiment != null && experiment.isEnabled()) {
                initFromString(experiment.params.getString("api_list", ""))
            }
        }

        fun initFromString(data: String?) {
            initConfig(NetConfigUtil.getConfigFromString(data))
        }

        private fun initConfig(netConfig: NetConfig?) {
            if (netConfig == null) return
            if (netConfig.data == null || netConfig.data!!.isEmpty()) return

            for (i in netConfig.data!!) {
                // Entries with a null flag list are skipped entirely and do not turn checking on.
                if (i.urlFlag == null) continue
                if (i.urlFlag!!.isNotEmpty()) {
                    for (s in i.urlFlag!!) {
                        configMap[s] = i
                        if (i.bffKeyPath == null) {
                            continue
                        }
                        var bffConfigs = bffConfigMap[s]
                        if (bffConfigs == null) {
                            bffConfigs = mutableListOf()
                            bffConfigMap[s] = bffConfigs
                        }
                        bffConfigs.add(i)
                    }
                }

                // Runs for every entry with a non-null flag list, even an empty one, so a single
                // such entry turns the checker on.
                isEnable = true
            }
        }

        fun getConfig(apiPath: String?): NetConfigData? {
            return if (!isEnable || apiPath == null) {
                null
            } else if (configMap.keys.contains(apiPath)) {
                configMap[apiPath]
            } else {
                null
            }
        }

        /**
         * checkBff uses this to choose between per-key BFF rule lists and plain configMap lookups;
         * it is true only when at least one loaded rule has a bffKeyPath.
         */
        fun isCheckBffConfig() = isEnable && bffConfigMap.keys.isNotEmpty()

        fun getBffConfig(apiPath: String?): MutableList<NetConfigData>? {
            return if (!isEnable || apiPath == null) {
                null
            } else if (bffConfigMap.keys.contains(apiPath)) {
                bffConfigMap[apiPath]
            } else {
                null
            }
        }

        fun isBFFUrl(url: String): Boolean {
            // Matches anywhere in the string, so a path such as "/gw/halo/x" counts as a BFF call.
            return url.contains("/halo/") || url.contains("/ability/")
        }

        fun getRequestData(request: HttpRequest): String? {
            // Returns null when there is no entity, when its length is declared as zero, or when
            // reading throws an Error or IOException; an entity of unknown length is still read.
            val contentRead = request.entity
            try {
                if (contentRead != null) {
                    if (contentRead.contentLength == 0L) {
                        return null
                    }
                    val content = contentRead.content
                    return Streams.readFully(InputStreamReader(content))
                }
            } catch (e: Error) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        fun getApiPathFromUrlAndConfig(url: String): String? {
            // Does not consult isEnable; getConfig, which callers apply to the result, does.
            if (TextUtils.isEmpty(url) || configMap.keys.isEmpty()) return null
            val apiPaths = configMap.keys
            // Returns the first key, in insertion order, that occurs anywhere in the URL. With
            // "/order" loaded before "/order/pay", a URL ending in "/order/pay" yields "/order".
            for (apiPath in apiPaths) {
                if (url.contains(apiPath)) {
                    return apiPath
                }
            }
            return null
        }

        /**
         * 命中检测范围
         *
         * false:不在检测范围
         * true:在检测范围,需要做检测
         */
        fun isCheckBff(bffKeyPath: String, requestData: String): Boolean {
            // Short-circuits from left to right, and any bffKeyPath containing "xEngine." is in
            // scope without looking at requestData. checkCommonBff repeats the path test of
            // checkExpo, so an expo key that passes checkExpo would also pass the last check.
            return checkXEngine(bffKeyPath) || checkExpo(bffKeyPath, requestData) || checkXEngineCommit(bffKeyPath, requestData) || checkCommonBff(bffKeyPath, requestData)
        }

        /**
         * bffKeyPath是否为xEngine.原子链
         * false:直接跳过检测
         * true:可以检测,继续走后续逻辑
         */
        private fun checkXEngine(bffKeyPath: String): Boolean {
            return bffKeyPath.contains("xEngine.")
        }

        /**
         * expo检测
         * 1.bffKeyPath包含"expo/"
         * 2.requestData中存在路径"abilities.bffKeyPath"
         * 如果1和2都满足,则需要检测,继续走后续逻辑
         * 其余范围均不检测,直接跳过
         * false:没命中检测范围,直接跳过检测
         * true:命中检测范围,需要做检测
         */
        private fun checkExpo(bffKeyPath: String, requestData: String): Boolean {
            // For example, bffKeyPath "expo/card" needs the path "abilities.expo/card" to exist in
            // requestData.
            return bffKeyPath.contains("expo/") && FindAndGetUtils.findPathExist("abilities.${bffKeyPath}", requestData)
        }

        /**
         * xEngine_commit检测
         * 1.bffKeyPath包含"xEngine_commit"
         * 2.requestData中abilities.xEngine/passenger.biz_param.xEngine_commit.ability_id
         *   等于去掉"xEngine_commit."的bffKeyPath
         * false:没命中检测范围,直接跳过检测
         * true:命中检测范围,需要做检测
         */
        private fun checkXEngineCommit(bffKeyPath: String, requestData: String): Boolean {
            // For example, bffKeyPath "xEngine_commit.42" is in scope only when the ability_id
            // found in requestData equals "42".
            return bffKeyPath.contains("xEngine_commit") && bffKeyPath.replace("xEngine_commit.", "") ==
                    FindAndGetUtils.findValueByPath("abilities.xEngine/passenger.biz_param.xEngine_commit.ability_id", requestData, null)
        }

        /**
         * 只要检测request中abilities包含key值,且外层已经命中该API配置即检测
         * 1.requestData包含abilities.xxx
         * 2.query/body中包含abilities和1中相应的key
         * false:没命中检测范围,直接跳过检测,可以不用继续走后续逻辑
         * true:命中检测范围,需要做检测,需要继续走后续逻辑
         */
        private fun checkCommonBff(bffKeyPath: String, requestData: String): Boolean {
            return FindAndGetUtils.findPathExist("abilities.${bffKeyPath}", requestData)
        }
    }
}

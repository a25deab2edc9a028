/*
 * Pulls values out of HTTP response bodies, JSON objects, form-encoded request strings and URLs,
 * using dot-separated paths where the segment "*" is replaced by a caller-given key. getBodyFrom
 * turns a textual body into a string. findValueByPathForList walks a JSONObject, fans out over
 * arrays and returns the first value collected. findValueByPath parses a string as JSON, or else
 * as "&"-joined key=value pairs. getErrNo and getErrMsg pick a configured path or a built-in
 * fallback, and the lambo_info getters read that field from a body or a query string. All members
 * sit in the companion object and share no state.
 */
package com.didiglobal.teemo.util

import android.util.Log
import com.didichuxing.foundation.io.StreamUtils
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didiglobal.teemo.model.NetConfigData
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FindAndGetUtils {

    companion object {

        /**
         * 从response中提取报文信息
         */
        fun getBodyFrom(response: HttpResponse2): String? {
            val bodyOfHttpResponse = response.body()
            val type = bodyOfHttpResponse.contentType
            if (type != null && response.isReadable
                && bodyOfHttpResponse.contentLength != 0L && ("text" == type.type || "json" == type.subtype)
            ) {
                try {
                    val streamData = bodyOfHttpResponse.content
                    return StreamUtils.read(InputStreamReader(streamData))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return null
        }

        /**
         * 从json里获取对应路径下的字段
         * @param path json中取值路径
         * @param wildcardKey 通配符时指定字段取值
         * @return json中对应路径下的字段
         */
        @Throws(JSONException::class)
        fun findValueByPathForList(path: String?, `object`: JSONObject?, wildcardKey: String?): String? {
            // A path like "a.b" splits into ["a","b"]; a null path or null object returns null
            // before any walk.
            var adapterArray = path?.split(".")
            val result: MutableList<String> = ArrayList()
            if (adapterArray.isNullOrEmpty() || `object` == null) {
                return null
            }
            findValueByPathForList(`object`, adapterArray, 0, wildcardKey, result)
            // Only the first collected value is returned, so when arrays are crossed the earliest
            // array element that yields a value wins.
            return if (result.size == 0) null else result[0]
        }

        @Throws(JSONException::class)
        private fun findValueByPathForList(
            any: Any?, adapterArray: List<String>, startIndex: Int, wildcardKey: String?,
            result: MutableList<String>
        ) {
            // For example, with path "data.abilities.*.errno", wildcardKey "x" and
            // {"data":{"abilities":[{"x":{"errno":5}}]}}, "data" moves into the object,
            // "abilities" recurses into element 0 at "*", "*" reads "x", and the last segment
            // "errno" adds "5".
            var node = any
            var i = startIndex
            while (i < adapterArray.size) {
                val key = adapterArray[i]
                if (node is JSONObject) {
                    if (key == "*" || node.has(key)) {
                        // JSONObject.get throws JSONException when the key is absent, so a "*"
                        // segment whose wildcardKey is missing propagates that exception to the
                        // caller.
                        val value = if (key == "*") node[wildcardKey] else node[key]
                        //最后一个
                        if (i == adapterArray.size - 1) {
                            if (value != null) {
                                result.add(value.toString())
                            }
                            return
                        }

                        if (value is JSONObject) {
                            node = value
                        } else if (value is JSONArray) {
                            // Each array element is searched from the next segment, and every
                            // match lands in the shared result list.
                            if (value.length() > 0) {
                                for (j in 0 until value.length()) {
                                    findValueByPathForList(value[j], adapterArray, i + 1, wildcardKey, result)
                                }
                            }
                        } else if (value != null) {
                            // A non-null scalar reached before the last segment is still
                            // collected.
                            result.add(value.toString())
                        }
                    } else {
                        // A missing key ends this branch without adding anything.
                        return
                    }
                } else if (node is JSONArray) {
                    // This is reached when an array element is itself an array; each of its
                    // elements is searched from the segment after the current one.
                    if (node.length() > 0) {
                        for (j in 0 until node.length()) {
                            findValueByPathForList(node[j], adapterArray, i + 1, wildcardKey, result)
                        }
                    }
                } else if (node != null) {
                    // A scalar array element is collected as it is.
                    result.add(node.toString())
                }
                i++
            }
        }

        /**
         * 从request里获取对应路径下的字段
         * @param path request中取值路径
         * @param data request请求报文
         * @param wildcardKey 通配符时指定字段取值
         * @return request中对应路径下的字段
         */
        fun findValueByPath(path: String?, data: String?, wildcardKey: String?): Any? {
            // This returns the raw value (JSONObject, number, string), not a string, and any
            // exception yields null.
            val adapterArray = path?.split(".")
            var result: Any? = null
            //没有传入的接口用法路径或者数据源
            if ((adapterArray == null || data == null)) {
                return null
            }

            return try {
                var obj: JSONObject? = null
                try {
                    obj = JSONObject(data)
                } catch (e: JSONException) {
                    // 是非法的json直接看下是否是&组合的字符串，即url编码后的形式
                    val sp = data.split("&")
                    // For example, "a=1&b=%7B%22c%22%3A2%7D" with path "b.c" maps b to the decoded
                    // JSON text, and the map lookup parses it and returns 2. A pair without "="
                    // makes parts[1] out of range, which the outer catch turns into null.
                    val frontDataMap: MutableMap<String, String> = HashMap()
                    for (pair in sp) {
                        val parts = pair.split("=")
                        val key = parts[0]
                        val value = URLDecoder.decode(parts[1], "UTF-8")
                        frontDataMap[key] = value
                    }
                    if (frontDataMap.isNotEmpty()) {
                        return findValueInDataMapByPath(path, frontDataMap)
                    }
                }

                // A non-object value leaves obj unchanged, so the next segment is looked up in the
                // same object; a missing key throws and ends in null.
                for (pathKey in adapterArray) {
                    result = if (pathKey == "*") {
                        obj?.get(wildcardKey)
                    } else {
                        obj?.get(pathKey)
                    }
                    if (result is JSONObject) {
                        obj = result
                    }
                }
                result
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Each step converts the current value into a JSONObject, whether it is a map, JSON text
         * or already an object. Any other type gives a null lookup, and a parse error or missing
         * key returns null.
         */
        private fun findValueInDataMapByPath(path: String?, frontDataMap: Map<*, *>): Any? {
            val adapterArray = path?.split(".")
            var result: Any? = null
            //没有传入的接口用法路径
            if (adapterArray == null) {
                return null
            }

            return try {
                var dataMapTemp: Any? = frontDataMap
                for (key in adapterArray) {
                    val obj = when (dataMapTemp) {
                        is JSONObject -> { dataMapTemp }
                        is String -> { JSONObject(dataMapTemp)}
                        is Map<*, *> -> { JSONObject(dataMapTemp)}
                        else -> null
                    }

                    result = obj?.get(key)
                    dataMapTemp = result
                }
                result
            } catch (e: Exception) {
                null
            }
        }

        /**
         * 判断json里是否存在关键字匹配
         */
        fun findPathExist(path: String?, data: String): Boolean {
            // Returns true only if every segment resolves. Invalid JSON or a missing key throws
            // JSONException and yields false. A non-object value keeps obj, so the next key is
            // checked on the same object.
            val adapterArray = path?.split(".")
            if (adapterArray == null) {
                return false
            }

            return try {
                var obj: JSONObject? = JSONObject(data)
                for (key in adapterArray) {
                    val result = obj!![key]
                    if (result is JSONObject) {
                        obj = result
                    }
                }
                true
            } catch (e: JSONException) {
                false
            }
        }

        /**
         * 获取错误码
         */
        fun getErrNo(isAbility: Boolean, wildcardKey: String?, config: NetConfigData, data: JSONObject?): String? {
            try {
                //有设置errno路径
                if (config.errData?.errNoPath != null) {
                    val errData = config.errData ?: return null
                    return if (errData.errNoPath.isNullOrEmpty()) null
                    else findValueByPathForList(errData.errNoPath, data, wildcardKey)
                }
                //写死逻辑
                return if (isAbility) {
                    findValueByPathForList("data.abilities.*.errno", data, wildcardKey)
                        ?: findValueByPathForList("errno", data, wildcardKey)
                } else {
                    findValueByPathForList("errno", data, wildcardKey)
                }
            } catch (e: java.lang.Exception) {
                Log.e("TeemoManager", "getErrNo err:" + e.message)
            }
            return null
        }

        /**
         * 获取错误提示 errMsg
         */
        fun getErrMsg(isAbility: Boolean, wildcardKey: String?, config: NetConfigData, data: JSONObject?): String? {
            try {
                //有设置errmsg路径
                if (config.errData?.errMsgPath != null) {
                    val errData = config.errData ?: return null
                    return if (errData.errMsgPath.isNullOrEmpty()) null
                    else findValueByPathForList(errData.errMsgPath, data, wildcardKey)
                }
                //写死逻辑
                return if (isAbility) {
                    findValueByPathForList("data.abilities.*.errmsg", data, wildcardKey)
                        ?: findValueByPathForList("errmsg", data, wildcardKey)
                } else {
                    findValueByPathForList("errmsg", data, wildcardKey)
                }
            } catch (e: java.lang.Exception) {
                Log.e("TeemoManager", "getErrMsg err:" + e.message)
            }
            return null
        }

        /**
         * 从body中获取lambo_info
         */
        fun getLamboInfoFromBody(data: String?, wildcardKey: String?, path: String?): String? {
            // When path is null the default "abilities.*.lambo_info" is used; a found value is
            // converted with toString, and nothing found gives null.
            return (findValueByPath(
                path ?: "abilities.*.lambo_info", data, wildcardKey
            ) ?: return null)?.toString()

        }

        /**
         * 从url中查找lambo_info
         */
        fun getLamboInfoFromQuery(url: String): String? {
            // For example, "x?a=1&lambo_info=abc&b=2" gives tempStr "lambo_info=abc&b=2" with "&"
            // at 14, so substring(11, 14) is "abc". The minOf guards keep the start within bounds
            // when "&" or the end comes earlier.
            val index = url.indexOf("lambo_info")
            val lamboInfo: String?
            if (index >= 0) {
                val tempStr = url.substring(index)
                val temp = tempStr.indexOf("&")
                lamboInfo = if (temp >= 0) {
                    tempStr.substring(
                        minOf("lambo_info=".length, temp), temp)
                } else {
                    tempStr.substring(minOf("lambo_info=".length, tempStr.length))
                }
            } else {
                lamboInfo = null
            }
            return lamboInfo
        }
    }

}

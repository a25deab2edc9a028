/*
 * Pairs a trace id and content with lateinit path, request and response fields; equality uses only
 * traceId and content.
 */
package com.didiglobal.driver.analysis

import com.google.gson.JsonObject

data class AnalysisPending(
    val traceId: String,
    val content: String
) {

    /**
     *  注意以下不能为空
     */
    lateinit var path: String
    /**
     * 请求参数，调用前需要初始化
     */
    lateinit var param: JsonObject
    /**
     * 请求返回值，调用前需要初始化
     */
    lateinit var response: JsonObject
}

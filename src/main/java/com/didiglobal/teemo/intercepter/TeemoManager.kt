/*
 * A singleton runs the scheduled checks on its own HandlerThread and reports each result through
 * TrackManager. For every rule, doCheck first inspects the response (error number, error message
 * and response rules), then the request body and query rules. It then resolves the lambo info and
 * tracks everything gathered. Findings collect in the shared fields errNo, errMsg, lamboInfo,
 * extraAttrsMap and errorAttrsList, and clear() resets them after each rule. These fields are
 * touched only inside runnables posted to that single thread, so rules are handled one after
 * another.
 */
package com.didiglobal.teemo.intercepter

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didiglobal.teemo.model.NetConfigData
import com.didiglobal.teemo.model.NetTrackData
import com.didiglobal.teemo.model.PathConfig
import com.didiglobal.teemo.model.Regx
import com.didiglobal.teemo.track.TrackManager
import com.didiglobal.teemo.util.FindAndGetUtils
import com.didiglobal.teemo.util.RegUtils

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class TeemoManager {
    companion object {
        /**
         * Created on first access under synchronization, so every caller shares one instance and
         * one handler thread.
         */
        @get:JvmName("lazyInstance") private val instance: TeemoManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TeemoManager() }
        fun getInstance(): TeemoManager {
            return instance
        }
    }

    /**
     * Filled from rules with useAsExtraAttr == 1, keyed by rule name; a value may be null when
     * nothing was found.
     */
    private val extraAttrsMap: MutableMap<String, Any?> = HashMap()
    /**
     * Holds one entry per failed rule and is handed to TrackManager along with the other findings.
     */
    private val errorAttrsList = mutableListOf<NetTrackData>()
    private var errNo: String? = null
    private var errMsg: String? = null
    private var lamboInfo: String? = null
    private val mHandlerThread = HandlerThread("TeemoManager").apply { start() }
    /**
     * Stays null if the thread gives no looper, in which case doCheck drops every batch without
     * running it.
     */
    private var mHandler: Handler? = null

    init {
        mHandlerThread.looper?.let {
            mHandler = Handler(it)
        }
    }

    fun doCheck(
        netCheckers: MutableList<PathConfig>, isBody: Boolean, rid: String?, request: HttpRequest?,
        response: HttpResponse2?, requestData: String?, body: String?
    ) {
        // The whole batch runs in one runnable, so the interceptor never waits. clear() after each
        // rule keeps one rule's findings out of the next.
        mHandler?.post {
            for (i in netCheckers) {
                doCheck(i.config, i.urlFlag, i.bffKeyPath, isBody, rid, request, response, requestData, body)
                clear()
            }
        }
    }

    private fun doCheck(
        data: NetConfigData, urlFlag: String?, bffKeyPath: String?, isBody: Boolean, rid: String?,
        request: HttpRequest?, response: HttpResponse2?, requestData: String?, body: String?
    ) {
        // needCheck stays true unless checkResponse rejects the rule. With no body or no response,
        // code stays 0 and only the request checks run.
        var needCheck = true
        var code = 0
        if (body != null && response != null) {
            code = response.statusCode
            // Unsuccessful responses skip the response checks but are still tracked with their
            // status; a 500 reports code 500 with errNo null.
            if (response.isSuccessful) {
                needCheck = checkResponse(isBody, body, data, urlFlag, bffKeyPath)
            }
        }
        if (needCheck) {
            if (!data.requestBodyRegex.isNullOrEmpty()) {
                checkRequestBody(requestData, data.requestBodyRegex, urlFlag)
            }
            // Query rules need non-empty request data. Body rules are tried even when the data is
            // null, though checkRequestBody then does nothing.
            if (!requestData.isNullOrEmpty() && !data.requestQueryRegex.isNullOrEmpty()) {
                checkRequestQuery(requestData, data.requestQueryRegex)
            }
            // In body mode the lambo info is read through lamboInfoPath. In query mode it is
            // parsed from the query, or left null when there is no request data.
            lamboInfo = when {
                isBody -> FindAndGetUtils.getLamboInfoFromBody(requestData, urlFlag, data.lamboInfoPath)
                !requestData.isNullOrEmpty() -> FindAndGetUtils.getLamboInfoFromQuery(requestData)
                else -> null
            }
            TrackManager.track(code, lamboInfo, bffKeyPath, rid, errNo, errMsg, body, extraAttrsMap as MutableMap<String, Any>, errorAttrsList)
        }
    }

    private fun clear() {
        extraAttrsMap.clear()
        errorAttrsList.clear()
        errNo = null
        errMsg = null
        lamboInfo = null
    }

    private fun checkRequestQuery(query: String, regxList: MutableList<Regx>?): Boolean {
        regxList?.let {
            for (i in it) {
                val keyPath = i.keyPath ?: continue
                var value: String? = null
                // Takes the first place where keyPath occurs anywhere in the query; the value runs
                // from one character past it up to the next "&". For "city=5&x=1" with keyPath
                // "city", end is 6 and the value is "5". For "flag&x=1", end is 4 and the value is
                // "".
                val start = query.indexOf(keyPath)
                // 包含参数
                if (start >= 0) {
                    val sub = query.substring(start)
                    val end = sub.indexOf("&")
                    // 还有其他参数
                    value = if (end >= 0) {
                        sub.substring(minOf(keyPath.length + 1, end), end)
                    } else {
                        // 最后一个参数
                        sub.substring(minOf(keyPath.length + 1, sub.length))
                    }
                    if (!i.regex.isNullOrEmpty() && !RegUtils.regMatch(value, i.regex)) {
                        addToTrack(i.name, i.keyPath, value)
                    }
                } else {
                    // A missing parameter counts as a failure only when the rule has a regex.
                    if (!i.regex.isNullOrEmpty()) {
                        addToTrack(i.name, i.keyPath, null)
                    }
                }
                if ((i.useAsExtraAttr == 1)) {
                    if (!i.name.isNullOrEmpty()) {
                        // The value is stored even when it is null because the parameter is
                        // absent.
                        extraAttrsMap[i.name] = value
                    }
                }
            }
        }
        return false
    }

    private fun checkRequestBody(requestData: String?, regxList: MutableList<Regx>?, urlFlag: String?): Boolean {
        requestData?.let { params ->
            regxList?.let {
                for (i in it) {
                    // urlFlag is passed along so the path lookup can take the matched API flag
                    // into account.
                    val value = FindAndGetUtils.findValueByPath(i.keyPath, params, urlFlag)
                    if (value == null) {
                        if (!i.regex.isNullOrEmpty()) {
                            addToTrack(i.name, i.keyPath, null)
                        }
                    } else {
                        // Non-string values are matched and reported by their toString form.
                        if (!i.regex.isNullOrEmpty() && !RegUtils.regMatch(value.toString(), i.regex)) {
                            addToTrack(i.name, i.keyPath, value.toString())
                        }
                    }
                    if ((i.useAsExtraAttr == 1)) {
                        if (!i.name.isNullOrEmpty()) {
                            extraAttrsMap[i.name] = value
                        }
                    }
                }
            }
        }
        return false
    }

    private fun checkResponse(
        isBody: Boolean, respBody: String, config: NetConfigData, urlFlag: String?,
        bffKeyPath: String?
    ): Boolean {
        var json: JSONObject? = null
        try {
            // A body that is not JSON leaves json null, which is still handed to getErrNo and
            // getErrMsg.
            json = JSONObject(respBody)
        } catch (e: JSONException) {
            Log.w("TeemoManager", "checkResponse json error:${e.message}")
        }
        errNo = FindAndGetUtils.getErrNo(isBody, urlFlag, config, json)
        errMsg = FindAndGetUtils.getErrMsg(isBody, urlFlag, config, json)
        // Response rules are checked only when errNo is exactly "0". Any other errNo skips them
        // but still returns true, so the error gets tracked.
        if (errNo != null && errNo == "0") {
            config.responseRegex?.let {
                for (regex in it) {
                    try {
                        val value = FindAndGetUtils.findValueByPathForList(regex.keyPath, json, urlFlag)
                        if (value.isNullOrEmpty()) {
                            if (!regex.regex.isNullOrEmpty()) {
                                addToTrack(regex.name, regex.keyPath, null)
                            }
                        } else {
                            if (!regex.regex.isNullOrEmpty() && !RegUtils.regMatch(value, regex.regex)) {
                                addToTrack(regex.name, regex.keyPath, value)
                            }
                        }
                        if ((regex.useAsExtraAttr == 1)) {
                            if (!regex.name.isNullOrEmpty()) {
                                extraAttrsMap[regex.name] = value
                            }
                        }
                    } catch (e: Exception) {
                        // Each rule's exception is caught here, so one failing rule does not stop
                        // the rules after it.
                        Log.e("TeemoManager", "checkResponse err:${e.message}")
                    }
                }
            }
        } else {
            // 错误码为空，且为xEngine方案,不检测
            if (errNo == null && !bffKeyPath.isNullOrEmpty() && bffKeyPath.contains("xEngine.")) {
                // Returning false makes doCheck skip the request checks and the tracking for this
                // rule entirely.
                return false
            }
        }
        return true
    }

    private fun addToTrack(key: String?, value: String?, regx: Any?) {
        // Callers pass the rule's name, its keyPath and the found value, in that order.
        errorAttrsList.add(NetTrackData(key, value, regx))
    }
}

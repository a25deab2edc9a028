/*
 * Turns one network request's result into trace reports. track builds a WatchData and parses the
 * optional JSON into LamboInfo, where a parse failure leaves it null. It then hands the data to
 * the watcher service, shortens the path, and reports once with tag "1" and once per error-list
 * entry with tag "2". Each report wraps the data in an ErrorReport and finishes a span. The span
 * comes from the named trace session when that session yields a builder, otherwise from a
 * standalone builder.
 */
package com.didiglobal.teemo.track

import com.didiglobal.lambo.b.report.ErrorReport
import com.didiglobal.lambo.b.trace.Span
import com.didiglobal.lambo.b.trace.TraceManager
import com.didiglobal.teemo.model.LamboInfo
import com.didiglobal.teemo.model.NetTrackData
import com.didiglobal.teemo.model.WatchData
import com.google.gson.Gson

object TrackManager {

    fun track(
        httpCode: Int,
        lamboInfoJson: String?,
        bffPath: String?,
        traceID: String?,
        errNo: String?,
        errMsg: String?,
        response: String?,
        extraAttrsMap: MutableMap<String, Any>,
        errorAttrsList: List<NetTrackData>
    ) {
        var watchData = WatchData(
            httpCode,
            null, bffPath, traceID, errNo, errMsg, response, extraAttrsMap
        )
        // Null or empty JSON skips parsing, so lamboInfo stays null and trackLambo falls back to
        // the standalone span.
        if (lamboInfoJson.isNullOrEmpty().not()) {
            var lamboInfo = try {
                Gson().fromJson<LamboInfo>(
                    lamboInfoJson, LamboInfo::class.java
                )
            } catch (e: Exception) {
                // Malformed JSON is swallowed here, so the report still goes out without a trace
                // session.
                null
            }
            watchData.apply {
                this.lamboInfo = lamboInfo
            }
        }
        // This runs before dealPath, so at call time the watcher sees the bffPath exactly as
        // received.
        TeemoWatcherService.getInstance().watcher(watchData)
        watchData.run {
            if (!this.bffPath.isNullOrEmpty()) {
                // Every report sent below uses this shortened path.
                watchData.bffPath = dealPath(this.bffPath!!)
            }
            trackRequest(this)
            // This runs after trackRequest, so the tag "1" report carries the caller's
            // extraAttrsMap before any key_* entries are written into it.
            trackCheckError(this, errorAttrsList)
        }
    }

    private fun trackRequest(watchData: WatchData) {
        trackLambo("1", watchData)
    }

    private fun trackCheckError(watchData: WatchData, errorAttrsList: List<NetTrackData>) {
        errorAttrsList.forEach {
            // These three keys live in the caller's own map and are overwritten on each pass, so
            // after the loop it holds the last entry's values.
            watchData.extraAttrsMap["key_name"] =  it.name
            watchData.extraAttrsMap["key_path"] = it.keyPath
            watchData.extraAttrsMap["key_value"] = it.keyValue
            trackLambo("2", watchData)
        }
    }

    private fun trackLambo(tag: String, watchData: WatchData) {
        var lBuilder: Span.SpanBuilder? = null
        var lSpan: Span? = null
        // Built once and shared by whichever span path runs below.
        var errorReport =
            ErrorReport(watchData.errNo, watchData.errMsg, watchData.bffPath, watchData.httpCode.toString(), watchData.traceID, tag, watchData.extraAttrsMap)
        if (watchData?.lamboInfo != null) {
            watchData?.lamboInfo?.also {
                val name = it.traceName
                if (name.isNullOrEmpty().not()) {
                    val traceSession = TraceManager.getInstance().getTrace(name!!)
                    // The session supplies a builder only when spanId is empty. A non-empty spanId
                    // or a missing session leaves lBuilder null, which routes the report through
                    // the standalone builder.
                    if (it.spanId.isNullOrEmpty()) {
                        lBuilder = traceSession?.newSpanBuilder()?.run {
                            //这个上报的是网络请求部分
                            watchData?.bffPath?.also {
                                name(it)
                            }
                            category("net")
                            errorReport(errorReport)
                            if (!watchData.businessAttrsMap.isEmpty()) {
                                addAttributes(watchData.businessAttrsMap)
                            }
                            // Returns the builder itself, so lBuilder holds the configured builder
                            // rather than a unit result.
                            return@run this
                        }

                        if (lBuilder != null) {
                            lSpan = lBuilder?.build()
                        }
                    }
                }
            }
        }
        // No span builder from a trace session: report through a standalone span
        if (lBuilder == null) {
            // Here errorReport goes into the constructor instead of through errorReport(...).
            Span.SpanBuilder(errorReport).run {
                errorReport.also {
                    watchData?.bffPath?.also {
                        name(it)
                    }
                    category("net")
                    if (!watchData.businessAttrsMap.isEmpty()) {
                        addAttributes(watchData.businessAttrsMap)
                    }
                }
                lSpan = this.build()
            }
        }
        lSpan?.finish()
    }

    /**
     * Example: "svc.api/v1/order" drops through the first "." to "api/v1/order", then through the
     * first "/" of that remainder to "v1/order".
     */
    private fun dealPath(bffPath: String): String {
        // Input with no "." skips the first cut, so "api/v1" only loses "api/" and becomes "v1".
        var path = bffPath
        if (bffPath.contains(".")) {
            val length = bffPath.indexOf(".")
            path = bffPath.substring(length + 1)
        }
        // Only the first slash of what remains after the dot cut is dropped.
        if (path.contains("/")) {
            val length = path.indexOf("/")
            path = path.substring(length + 1)
        }
        return path
    }
}

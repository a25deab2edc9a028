/*
 * Serves tracing calls from Flutter through the TraceManager singleton. createTrace starts a named
 * trace, later span, end-span and event calls look that trace up by the same name, and endTrace
 * stops it. Spans, errors and events all merge CommonMonitor's per-order parameters with the
 * caller's params, and the caller's keys win on a clash. Results go back as trace names or span
 * paths so the Flutter side can refer to them later.
 */
package com.didiglobal.biz_flutter.channel.module.trace.impl

import com.didiglobal.driver.analysis.monitor.CommonMonitor
import com.didiglobal.driver.driver_uni_business.trace.TraceApi
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.lambo.b.trace.TraceManager
import com.didiglobal.lambo.util.MapUtils
import com.didiglobal.lambo.flow.FlowEngine
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

class LamboTraceHandler : TraceApi {
    override fun createTrace(traceName: String?, orderId: String?, params: Map<String, Any>?): String? {
        // A null or empty name returns null without starting a trace.
        if (!traceName.isNullOrEmpty()) {
            val trace = TraceManager.getInstance().startTrace(traceName)
            if (trace != null) {
                val map = CommonMonitor.getInstance().fetchParams(orderId)
                if (!params.isNullOrEmpty()) {
                    map.putAll(params)
                }
                // Attributes are attached only if at least one entry came from the order or from
                // params.
                if (map.isNotEmpty()) {
                    trace.addAttributes(map)
                }
            }
            return trace?.trace?.name
        }
        return null
    }

    override fun endTrace(traceName: String?) {
        if (!traceName.isNullOrEmpty()) {
            TraceManager.getInstance().stopTrace(traceName)
        }
    }

    override fun createSpan(spanName: String?, isAddToParent: Boolean, isStartFlow: Boolean, pSpanId: String?, traceName: String?, orderId: String?, innerPath: String?, productList: MutableList<String>?, level: Long, groupType: String?, params: MutableMap<String, Any>?): String? {
        // If the name is empty or no trace is registered under it, the result is an empty string
        // rather than null.
        if (!traceName.isNullOrEmpty()) {
            val trace = TraceManager.getInstance().getTrace(traceName)
            val spanBuilder = trace?.newSpanBuilder()
            if (trace != null && spanBuilder != null) {
                if (!spanName.isNullOrEmpty()) {
                    spanBuilder.name(spanName)
                }
                val map = CommonMonitor.getInstance().fetchParams(orderId)
                if (!params.isNullOrEmpty()) {
                    map.putAll(params)
                }
                if (map.isNotEmpty()) {
                    spanBuilder.addAttributes(map)
                }
                if (!pSpanId.isNullOrEmpty()) {
                    spanBuilder.parentId(pSpanId)
                }
                // level is narrowed from Long to Int before it is used as the priority.
                spanBuilder.priority(level.toInt()).category(groupType).addToTrace(isAddToParent).path(innerPath).addTags(productList)
                val span = spanBuilder.build()
                // The span is closed as soon as it is built, by discard when it was added to the
                // parent trace and by finish otherwise. The caller gets back only its path.
                if (isAddToParent) {
                    span?.discard()
                } else {
                    span?.finish()
                }
                return span?.path
            }
        }
        return ""
    }

    override fun createSingleError(errorName: String?, spanName: String?, errorCode: Long, pSpanId: String?, isAddToParent: Boolean, isStartFlow: Boolean, groupType: String?, innerPath: String?, orderId: String?, valueName: String?, productList: MutableList<String>?, level: Long, key: String?, params: MutableMap<String, Any>?): String? {
        // Records one error event through a new default reporter without looking up any trace. The
        // merged map is passed in both map positions, and a null result gives an empty path.
        val map = CommonMonitor.getInstance().fetchParams(orderId)
        if (!params.isNullOrEmpty()) {
            map.putAll(params)
        }
        return ReporterFactory.createDefault().recordEvent(errorName, spanName, "error_scene", 1000, false, null, productList, groupType, map, errorName, spanName, null, map)?.path ?: ""
    }

    override fun endSpan(traceName: String?, spanName: String?) {
        if (!traceName.isNullOrEmpty()) {
            // spanName serves as the id searched within the trace; an unknown trace or id does
            // nothing.
            val trace = TraceManager.getInstance().getTrace(traceName)
            trace?.trace?.findSpanById(spanName)?.finish()
        }
    }

    override fun trackOmegaEvent(key: String?, value: MutableMap<String, Any>?, valueName: String?, isAddToParent: Boolean, isStartFlow: Boolean, pSpanId: String?, traceName: String?, orderId: String?, innerPath: String?, productList: MutableList<String>?, level: Long, groupType: String?, params: MutableMap<String, Any>?): String? {
        // When a value map is given, it is written into directly and so gains lm_tinfo; a null
        // value starts from an empty map.
        val map = value ?: HashMap()
        var path: String? = null
        // The Omega event is tracked even when there is no trace name, trace or span; in that case
        // the returned path is null.
        if (!traceName.isNullOrEmpty()) {
            val trace = TraceManager.getInstance().getTrace(traceName)
            val spanBuilder = trace?.newSpanBuilder()
            if (trace != null && spanBuilder != null) {
                if (!valueName.isNullOrEmpty()) {
                    // Here valueName, not key, names the span.
                    spanBuilder.name(valueName)
                }
                val param = CommonMonitor.getInstance().fetchParams(orderId)
                if (!params.isNullOrEmpty()) {
                    param.putAll(params)
                }
                if (param.isNotEmpty()) {
                    spanBuilder.addAttributes(param)
                }
                if (!pSpanId.isNullOrEmpty()) {
                    spanBuilder.parentId(pSpanId)
                }
                spanBuilder.priority(level.toInt()).category(groupType).addToTrace(isAddToParent).path(innerPath).addTags(productList)
                val span = spanBuilder.build()
                if (span != null) {
                    path = span.path
                    // A flow named after valueName starts only when isStartFlow is set and a span
                    // was actually built.
                    if (isStartFlow) {
                        FlowEngine.getInstance().startFlow(valueName, span.traceInfo)
                    }
                    // The span's trace info travels with the tracked event
                    map["lm_tinfo"] = MapUtils.export(span.traceInfo)
                }
            }
        }
        OmegaSDKAdapter.trackEvent(key, map)
        return path
    }

}

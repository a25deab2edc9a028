package com.didiglobal.comp.apmcollector

/**
 * What the app gives the collector: where its events go, whether the app is in the background,
 * the serving order's status, and the map-count warning (monitor on, count, limit, least gap).
 */
interface ApmReporter {
    fun trackEvent(eventId: String, eventParams: Map<String, Any>)

    fun isEnabled(): Boolean

    fun getStatus(): Int?

    fun setMargins(isMonitorOn: Boolean, mapCount: Int, maxMapCount: Int, reportGap: Int)
}

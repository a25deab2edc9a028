/*
 * A single process-wide instance that keeps an NTP-timed window during which order statuses are
 * filtered. startFilter opens the window. checkFilterExpired returns true while the window is
 * still open, and when it ends, clears the flag and sends an analytics report. setFilterState sets
 * the flag and status directly and does not touch the timing.
 */
package com.didichuxing.driver.orderflow.common.finish

import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didichuxing.driver.sdk.util.TimeUtils

class StatusFilter private constructor() {
    /**
     * 过滤经过无效订单状态
     */
    var orderStatus = -1
    private var filtering = false

    /**
     * ntp 过滤开始时间
     */
    private var startTimeMs: Long = 0
    private var durationMs: Long = 0

    /**
     * The holder creates the instance on the first getInstance call.
     */
    private object InstanceHolder {
        val filter = StatusFilter()
    }

    fun setFilterState(filter: Boolean, status: Int) {
        filtering = filter
        orderStatus = status
    }

    /**
     * 开始过滤
     *
     * @param duration 过滤持续时间，单位毫秒
     */
    fun startFilter(duration: Long) {
        // A zero or negative duration is ignored, and any earlier filter state stays in place.
        if (duration > 0) {
            durationMs = duration
            filtering = true
            startTimeMs = TimeUtils.getNtpTimeMillis()
        }
    }

    /**
     * 检测是否仍在过滤期内
     *
     * @return true 意味着仍需过滤；过滤期结束后返回 false 并停止过滤。
     */
    fun checkFilterExpired(): Boolean {
        if (!filtering) {
            // 已停止过滤。不再过滤
            return false
        }
        val timeNow = TimeUtils.getNtpTimeMillis()
        val startTime = startTimeMs
        val escapeTime = timeNow - startTime
        val duration = durationMs
        val remain = duration - escapeTime
        // Example: start 1000, duration 500. At time 1300, elapsed is 300 and remain is 200, so it
        // returns true. At time 1600, remain is -100, so filtering stops. A negative elapsed time
        // also stops filtering.
        if (remain > 0 && escapeTime >= 0) {
            // 应该过滤
            return true
        }
        // 终止过滤
        filtering = false
        AnalysisReporter2.getInstance().report(true, true, null, "filter_new_status",
            ExtraParams2(
                remain.toString(),
                orderStatus.toString() + "",
                escapeTime.toString(),
                duration.toString()))
        // The extra error report is sent only when the current NTP time is earlier than the
        // recorded start.
        if (escapeTime < 0) {
            // 异常数据
            AnalysisReporter2.getInstance().report(false, true, null, "filter_time_err",
                ExtraParams2(
                    remain.toString(),
                    orderStatus.toString() + "",
                    escapeTime.toString(),
                    duration.toString()))
        }
        return false
    }

    companion object {
        fun getInstance(): StatusFilter = InstanceHolder.filter
    }
}

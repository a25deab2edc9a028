/*
 * Decides whether an order meets a fixed rule (order stage 1, not carpool, first ora value under
 * 3000 while the count value is over 3000) and picks the EDA to show from that. Callers set the
 * ora value with setOraEda, feed values through setEdaValues and read the result from
 * resolveShowEda. Until setEdaValues sees a positive ora value, resolveShowEda returns the ora
 * value. On a match, the first resolved value is reported once through StatsReporter.
 */
package com.didi.map.sdk.sharetrack.external.eda

import com.didi.common.map.util.DLog
import com.didi.map.sdk.sharetrack.common.StatsReporter
import com.didi.map.sdk.sharetrack.entity.OrderInfo

/**
 * EDA 展示规则协调器
 *
 * 判定订单是否满足雷锋单规则，并据此修正最终展示的 EDA 数值。
 */
class EdaDisplayCoordinator(
    val orderInfo: OrderInfo?
) {

    companion object {
        private const val TAG = "EdaDisplayCoordinator"
    }

    /**
     * showEda and countEda are overwritten on every setEdaValues call, with null read as 0, while
     * oraEda is written only once.
     */
    private var showEda: Int = 0
    private var oraEda: Int = 0
    private var countEda: Int = 0
    /**
     * Zero means not derived yet; once set, each later matched call scales countEda by it instead
     * of checking the difference again.
     */
    private var coefficient: Double = 0.0

    /** 雷锋单吻合标记 */
    private var isEdaMatch: Boolean = false

    private var isFirstRoute: Boolean = true
    /**
     * Cleared by the first setEdaValues call that sees a positive oraEda, so the match rule is
     * evaluated at most once.
     */
    private var isNoRoute: Boolean = true

    /** 是否尚需上报首次 EDA 数据 */
    private var isReportEnd: Boolean = true

    fun stop() {
        DLog.d(TAG, "stop")
        // isNoRoute is not reset here, so after stop resolveShowEda falls through to showEda.
        isEdaMatch = false
    }

    /**
     * 设置 ORA EDA（仅首次设置生效）
     */
    fun setOraEda(oraEda: Int) {
        DLog.d(TAG, "setOraEda = " + oraEda)
        // The first call uses up the flag even with 0 or a negative value, and setEdaValues then
        // never evaluates the rule.
        if (isFirstRoute) {
            DLog.d(TAG, "isFirstRoute")
            isFirstRoute = false
            this.oraEda = oraEda
        }
    }

    /**
     * 设置 EDA 数值
     *
     * @param edaValue  未做雷锋单修正时展示的 EDA
     * @param eda       用于雷锋单判定与修正计算的 EDA
     */
    fun setEdaValues(edaValue: Int?, eda: Int?) {
        showEda = edaValue ?: 0
        countEda = eda ?: 0
        if (oraEda > 0 && isNoRoute) {
            isNoRoute = false
            val isPickCar = orderInfo?.orderStage == 1
            val isCarPool = orderInfo?.isCarPool ?: false
            val isTotalDist = (oraEda >= 0) && (oraEda < 3000) && (countEda > 3000)
            DLog.d(TAG, "isPickup = $isPickCar, isCarPool = $isCarPool, isEdaMatch = $isTotalDist")
            isEdaMatch = isPickCar && !isCarPool && isTotalDist
            DLog.d(TAG, "满足雷锋单：$isEdaMatch")
        }
    }

    /**
     * 计算最终展示的 EDA（雷锋单修正后）
     *
     * @return 实际展示给用户的 EDA 值
     */
    fun resolveShowEda(): Int {
        val finalEda: Int
        if (isNoRoute) {
            // 无绑路，直接使用ora
            DLog.d(TAG, "无绑路，使用ora")
            finalEda = oraEda
        } else if (isEdaMatch) {
            // 雷锋单修正逻辑
            if (coefficient > 0) {
                finalEda = (countEda * coefficient).toInt()
            } else {
                val diff = Math.abs(countEda - oraEda)
                DLog.d(TAG, "diff = " + diff)
                // Example: ora 2800 and count 3200 give diff 400, so coefficient becomes 0.875 and
                // 2800 is shown; a later count of 3600 then shows 3150. Ora 2000 with count 3200
                // gives diff 1200, so showEda is used.
                if (diff >= 1 && diff < 500) {
                    try {
                        coefficient = if (countEda != 0) (oraEda * 1.0) / countEda else 1.0
                    } catch (e: Exception) {
                        coefficient = 1.0
                    }
                    DLog.d(TAG, "coefficient = " + coefficient + "，返回ora")
                    finalEda = oraEda
                } else {
                    DLog.d(TAG, "diff > 500")
                    finalEda = showEda
                }
            }
        } else {
            finalEda = showEda
        }

        // 上报首次 EDA 数据（仅一次）
        if (isReportEnd && isEdaMatch) {
            isReportEnd = false
            reportFirstEda(finalEda, oraEda, countEda)
        }

        return finalEda
    }

    /**
     * 上报首次出现 EDA 数据的埋点
     */
    private fun reportFirstEda(showEda: Int, oraEda: Int, countEda: Int) {
        val businessContext = HashMap<String, Any?>()
        businessContext["order_id"] = orderInfo?.orderId
        businessContext["time"] = System.currentTimeMillis()
        businessContext["first_show_eda"] = showEda
        businessContext["first_count_eda"] = countEda
        businessContext["first_ora_eda"] = oraEda
        StatsReporter.report("map_eda_leifeng_en", businessContext)
    }
}

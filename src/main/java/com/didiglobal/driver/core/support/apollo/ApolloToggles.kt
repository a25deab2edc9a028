/*
 * Wraps Apollo SDK toggle lookups behind one shared ApolloToggles instance, so callers ask for
 * feature switches and experiment parameters by method rather than by toggle name. Each method
 * reads its toggle from ApolloSdk when it is called and stores nothing, so results follow whatever
 * the SDK returns at that moment. The boolean checks turn a missing or disabled toggle into false.
 * The interval lookup turns it into -1.
 */
package com.didiglobal.driver.core.support.apollo

import com.didichuxing.apollo.sdk.ApolloSdk

class ApolloToggles private constructor() {

    companion object {
        @JvmStatic
        val instance = SingletonHolder.getToggles()

        @JvmStatic
        var broadCardKey = "global_driver_broad_card_custom"
            private set

        private var performanceReportKey = "hybrid_webview_report_performance"
        private var offlineBundleKey = "hybrid_webview_offlinebundle_v2"
    }

    /**
     * use native PullOrder
     */
    fun isUsingNativePullOrder(): Boolean {
        // The safe calls let a missing toggle, experiment or param yield null instead of throwing.
        // A param that is absent falls back to 0, and 0 does not equal 1.
        val useNative = ApolloSdk.getToggle("global_driver_dPullOrderV2")
            ?.experiment
            ?.getParam("using_native", 0)
            ?.equals(1)
        // Comparing with true maps both null and false to false.
        return useNative == true
    }

    /**
     * 已完成页是否使用端上过滤连续单
     */
    fun isSerialOrderFilterInEndActivity(): Boolean {
        return ApolloSdk.getToggle("global_driver_serial_order_filter_in_end_activity")
            .isEnabled()
    }

    /**
     * 不同场景的里程上传周期
     */
    fun getTrackGatherInterval(key: String?): Int {
        // Returns -1 when the toggle is off, the key is null (no order status with an interval) or
        // has no param, so callers must treat -1 as
        // no configured interval.
        val apollo = ApolloSdk.getToggle("global_driver_track_gather_interval_mode", false)
        if (key != null && apollo.isEnabled()) {
            val parameter = apollo.experiment
            return parameter.getParam(key, -1)
        }
        return -1
    }

    /**
     * 离线包开关
     */
    fun isOfflineBundleEnabled(): Boolean {
        return ApolloSdk.getToggle(offlineBundleKey, false).isEnabled()
    }

    /**
     * 离线包数据项是否需要上传
     */
    fun needReport(): Boolean {
        val apollo = ApolloSdk.getToggle(offlineBundleKey, false)
        // This reads the same toggle as isOfflineBundleEnabled and also needs the need_report
        // param to equal 1. So a true result here always comes with an enabled offline bundle
        // toggle in the same read.
        return apollo.isEnabled() && apollo.experiment.getParam("need_report", 0) == 1
    }

    /**
     * 性能上报开关
     */
    fun isPerformanceReportEnabled(): Boolean {
        return ApolloSdk.getToggle(performanceReportKey, false).isEnabled()
    }

    /**
     * 是否启用新版本收益页面
     */
    fun isIncomePageNew(): Boolean {
        return ApolloSdk.getToggle("income_page_new", false).isEnabled()
    }

    /**
     * The JVM initializes this object the first time it is accessed, and that creates the one
     * ApolloToggles.
     */
    private object SingletonHolder {
        private val toggles = ApolloToggles()

        fun getToggles(): ApolloToggles = toggles
    }
}

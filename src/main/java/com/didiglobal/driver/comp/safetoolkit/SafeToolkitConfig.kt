/*
 * Reads safety-toolkit settings from Apollo experiments and falls back to fixed defaults when an
 * experiment is not hit. The interval, ratio and center toggle are read from Apollo again on every
 * call. The two bizCode lists are filled on first use and kept in memory, so later calls answer
 * from the cached strings.
 */
package com.didiglobal.driver.comp.safetoolkit

import com.didichuxing.apollo.sdk.ApolloSdk

/**
 * @Description : 配置类
 */
object SafeToolkitConfig {

    /**
     * 一键呼叫获取位置信息间隔
     */
    /**
     * Apollo field: Driver_emergency_button_location_updating_new
     */
    @JvmStatic
    fun getLocationUpdateInterval(): Long {
        // When the experiment is hit, "interval" is read as a Number, cut to Int and widened to
        // Long. For example, 4500.0 gives 4500L. Any miss gives 3000L.
        val ex = ApolloSdk.getExperiment("Driver_emergency_button_location_updating_new")
        return if (ex.isHit) {
            (ex.params["interval", 3_000] as Number).toInt().toLong()
        } else 3_000L
    }


    /**
     * 行程中自动录音比例
     */
    /**
     * Apollo field: global_driver_autorecord_intrip_tts
     * Note: ratio field
     */
    @JvmStatic
    fun getAutoRecordRatio(): Float {
        // When hit, "ratio" is returned as a Float with a default of 0.5f. A miss also gives 0.5f.
        val ex = ApolloSdk.getExperiment("global_driver_autorecord_intrip_tts", true)
        return if (ex.isHit) {
            (ex.params["ratio", 0.5f] as Number).toFloat()
        } else 0.5f
    }

    /**
     * Filled by shouldAlwaysReport. Once it holds any entry, Apollo is not read again for it.
     */
    private val alwaysReportIds: MutableList<String> = ArrayList()

    /**
     * bizCode 是否在 report_always 配置中（逗号分隔，列表为空时从 Apollo 加载）
     */
    @JvmStatic
    fun shouldAlwaysReport(bizCode: Int): Boolean {
        // If the experiment is missing or not hit, the list stays empty and the next call asks
        // Apollo again.
        if (alwaysReportIds.isEmpty()) {
            ApolloSdk.getExperiment("global_driver_jarvis_omega_config", false)?.also { ex ->
                if (ex.isHit) {
                    // The split does not trim. "101,202" gives "101" and "202", but "101, 202"
                    // gives " 202", which never matches bizCode 202.
                    val all = (ex.params["report_always", ""] as CharSequence).split(",")
                    all.forEach { id ->
                        alwaysReportIds.add(id)
                    }
                }
            }
        }
        // Matching compares bizCode's decimal string exactly against the stored ids.
        return alwaysReportIds.contains(bizCode.toString())
    }

    private val reportWithOidIds: MutableList<String> = ArrayList()

    /**
     * bizCode 是否在 report_with_oid 配置中（逗号分隔，列表为空时从 Apollo 加载）
     */
    @JvmStatic
    fun shouldReportWithOid(bizCode: Int): Boolean {
        // Same lazy fill as shouldAlwaysReport, using the "report_with_oid" key of the same
        // experiment.
        if (reportWithOidIds.isEmpty()) {
            ApolloSdk.getExperiment("global_driver_jarvis_omega_config", false)?.also { ex ->
                if (ex.isHit) {
                    val all = (ex.params["report_with_oid", ""] as CharSequence).split(",")
                    all.forEach { id ->
                        reportWithOidIds.add(id)
                    }
                }
            }
        }
        return reportWithOidIds.contains(bizCode.toString())
    }

    /**
     * A null experiment or a miss both give false.
     */
    @JvmStatic
    fun isCenterToggleEnabled() =
        ApolloSdk.getExperiment("global_driver_jarvis_center_toggle")?.isHit == true

}

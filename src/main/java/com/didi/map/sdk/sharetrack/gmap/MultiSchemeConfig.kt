/*
 * Reads a remote toggle once, when the companion object is first used, and answers whether an
 * order stage may use the multi-scheme feature. The experiment supplies an on/off flag and a
 * comma-separated stage list, of which only stages 1, 2 and 4 are kept; with the toggle off, every
 * stage is refused.
 */
package com.didi.map.sdk.sharetrack.gmap

import com.didichuxing.apollo.sdk.ApolloSdk

/**
 * Multi-scheme configuration read from the Apollo toggle.
 */
class MultiSchemeConfig {

    companion object {
        private const val KEY_ENABLED = "enable"
        private const val KEY_STAGES = "order_stage"
        private const val MULTI_SCHEME = "global_map_driver_gmap_multi_scheme_ab"
        private var enabled = false
        private val orderStages = mutableListOf<Int>()

        init {
            val allow = ApolloSdk.getToggle(MULTI_SCHEME)
            if (allow != null && allow.isAllowed()) {
                enabled = allow.experiment?.getParam(KEY_ENABLED, 0) == 1
                allow.experiment?.getParam(KEY_STAGES, "")?.let { stagesStr ->
                    stagesStr.split(",").forEach { s ->
                        if (isValidStage(s)) {
                            orderStages.add(s.toInt())
                        }
                    }
                }
            }
        }

        private fun isValidStage(stageStr: String): Boolean =
            "1" == stageStr || "2" == stageStr || "4" == stageStr

        /**
         * Both parts must hold: with enable=1 and order_stage "1,3", stage 1 passes while stage 3
         * was dropped when the list was parsed.
         */
        fun isStageAllowed(stage: Int): Boolean = enabled && (stage in orderStages)
    }
}

/*
 * Holds one process-wide controller for broadcast-order map display, created lazily as a
 * HomeBroadcastController once both a context and a map are supplied.
 */
package com.didi.map.sdk.broadorder

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption

/**
 * 广播订单控制器
 * 1,绑定划定范围的热力数据
 * 2,绑定订单数据
 */
open class BroadcastOrderController(context: Context?, map: DidiMap2?) :
    BroadcastLifecycle {
    companion object {
        private var currentInstance: HomeBroadcastController? = null
        val intervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY
        private val nullInstance = BroadcastOrderController(null, null)

        @JvmStatic
        fun getInstance(
            context: Context? = null,
            map: DidiMap2? = null
        ): BroadcastOrderController {
            val instance = currentInstance
            if (null != instance) {
                return instance
            }
            // Without both arguments the shared nullInstance is returned and nothing is cached, so
            // a later call with a context and map still creates the real controller.
            synchronized(this) {
                return if (null == context || null == map) {
                    nullInstance
                } else {
                    currentInstance = HomeBroadcastController(context, map)
                    currentInstance!!
                }
            }
        }

        /**
         * Dropping the reference lets the next getInstance call with arguments build a fresh
         * controller.
         */
        fun clearInstance() {
            currentInstance = null
        }
    }
}

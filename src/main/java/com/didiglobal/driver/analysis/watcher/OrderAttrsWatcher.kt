/*
 * Enriches each watched event that has an orderId in its extra attributes with that order's
 * parameters from CommonMonitor, copying them into the business attributes.
 */
package com.didiglobal.driver.analysis.watcher

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.analysis.monitor.CommonMonitor
import com.didiglobal.teemo.model.WatchData
import com.didiglobal.teemo.track.TeemoWatcherServiceProvider

/**
 * 订单级数据监控切面, 收集订单数据
 */
@AutoRegister
class OrderAttrsWatcher : TeemoWatcherServiceProvider {

    override fun watcher(watchData: WatchData) {
        if (watchData.extraAttrsMap.containsKey("orderId")) {
            val orderMap = CommonMonitor.getInstance()
                    .fetchParams(watchData.extraAttrsMap["orderId"]?.toString())

            // A null or empty result leaves the event unchanged.
            if (orderMap != null && !orderMap.isEmpty()) {
                watchData.businessAttrsMap.putAll(orderMap)
            }
        }
    }

}

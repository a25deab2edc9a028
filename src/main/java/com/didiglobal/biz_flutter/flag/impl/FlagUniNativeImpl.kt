package com.didiglobal.biz_flutter.flag.impl

import com.didiglobal.driver.driver_uni_business.uniapi.orderfilter.api.OrderFilterApi
import java.util.concurrent.atomic.AtomicBoolean

open class FlagUniNativeImpl : OrderFilterApi {

    companion object {
        val instance = FlagUniNativeImpl()
    }

    // Cleared while an order filter is added, set again when it is removed.
    private var enabled = AtomicBoolean(true)

    /**
     * masterOrderId is not used: one remove after any number of adds sets the flag back to true.
     */
    override fun addOrderFilter(masterOrderId: String?) {
        enabled.set(false)
    }

    override fun removeOrderFilter(masterOrderId: String?) {
        enabled.set(true)
    }

    fun isEnabled() = enabled.get()
}

package com.didiglobal.biz.broadorder.orderrefused.taxireject

import android.os.Bundle

/**
 * What the order card hands a refused taxi order to, when the screen that shows the card gives it
 * one (OrderViewCreator's setTaxiRejectManager): it may take the refusal itself (auto reject) and
 * counts the driver's refusals until a grab resets the count.
 */
interface TaxiRejectController {
    fun isAutoEnabled(): Boolean

    fun onReject(isTimeOut: Boolean, bundle: Bundle?)

    fun resetCounter()

    fun release()
}

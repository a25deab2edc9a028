package com.didiglobal.biz.broadorder.orderrefused.taxireject

import android.os.Bundle
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel

/**
 * A taxi driver's refusals of broadcast orders: each refusal is counted and takes the order page
 * to the taxi refusal page, with the count; a grab starts the count again. Released with its page.
 */
class TaxiRejectController(private val viewModel: BroadOrderViewModel?) {

    private var counter = 0
    private var released = false

    fun isAutoEnabled(): Boolean = !released && viewModel != null

    fun onReject(isTimeOut: Boolean, bundle: Bundle?) {
        val model = viewModel ?: return
        counter++
        BroadOrderTracker.trackTaxiPickyInterveneView(counter)
        val params = bundle ?: Bundle()
        params.putInt("taxi_reject_counter", counter)
        params.putBoolean("taxi_reject_timeout", isTimeOut)
        model.updateState(BroadOrderState.TaxiRefused(), params)
    }

    fun resetCounter() {
        counter = 0
    }

    fun release() {
        released = true
    }
}

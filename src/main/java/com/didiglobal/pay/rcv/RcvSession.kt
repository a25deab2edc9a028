/*
 * Launches the risk-control verification screen through DRouter and relays its outcome to an
 * RcvCallback through one shared LiveData of RcvEvent. startRcv resets that LiveData to a
 * NullEvent, registers a forever observer and starts the route. dispatchResult then turns the
 * first Success, Failure or other non-null event into one callback and detaches the observer. The
 * observer and LiveData live in the companion, so every caller shares them.
 */
package com.didiglobal.pay.rcv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.didi.drouter.api.DRouter
import com.didi.payment.wallet_ui.getCurActivity
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.didiglobal.pay.rcv.util.RcvEvent

class RcvSession {

    companion object SessionLauncher {

        /**
         * Holds the observer of the running session, and is null when none is attached.
         */
        private var observer: Observer<RcvEvent>? = null
        private val resultLiveData: MutableLiveData<RcvEvent> = MutableLiveData()

        fun getLiveData() = resultLiveData

        fun startRcv(
            rcvModel: RCVModel,
            a2DomainResponse: RCVAtoDomainResponse?,
            callback: RcvCallback
        ) {
            val activity = getCurActivity(PaySecureSdk.context)
            val drop = DRouter
                .build("xx://one/riskControl")
                .putExtra("RCV_ATO_DOMAIN_RESPONSE", a2DomainResponse)
            observer = Observer {
                dispatchResult(callback, it)
            }
            // The value is reset before observeForever because a LiveData delivers its current
            // value to a new observer at once, so a result left from an earlier session would
            // otherwise fire this callback; setting value this way must happen on the main thread.
            observer?.let {
                val e = RcvEvent.NullEvent()
                getLiveData().value = e
                getLiveData().observeForever(it)
            }
            drop.start(activity)

        }

        private fun dispatchResult(callback: RcvCallback, it: RcvEvent?) {
            when (it) {
                is RcvEvent.SuccessEvent -> {
                    callback.onSuccess(it.token)
                    clearObserver()
                }
                is RcvEvent.FailureEvent -> {
                    callback.onFailure(it.code, it.desc)
                    clearObserver()
                }
                is RcvEvent.NullEvent -> {
                    // initial placeholder value, keep waiting for a result
                }
                else -> {
                    // Any other event, or null, reports onStart and also detaches, which ends the
                    // session.
                    callback.onStart()
                    clearObserver()
                }
            }
        }

        /**
         * Does nothing when no observer is attached, so it can be called more than once.
         */
        private fun clearObserver() {
            observer?.run {
                getLiveData().removeObserver(this)
                observer = null
            }
        }
    }
}

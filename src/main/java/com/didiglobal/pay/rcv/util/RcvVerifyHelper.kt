/*
 * Drives a server-side verification run for a FragmentActivity. startVerification queues one
 * trigger request per verify type in the shared RcvEventSequence and starts it. Each trigger reply
 * goes through TriggerCallback to dispatchTrigger, which opens a dialog or a face or KYC
 * certification flow. Those flows end in confirmVerify, whose ConfirmCallback either advances the
 * sequence with a success event or sends limit or failure straight to the sequence's callback. The
 * sessionId stored by startVerification is sent with every request, and loading tracks requests
 * made without a caller callback.
 */
package com.didiglobal.pay.rcv.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.PaySecureListener
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.util.ToastHelper2
import com.didiglobal.pay.rcv.track.VerifyTracker
import com.didiglobal.pay.rcv.net.RcvApi2
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.didiglobal.pay.rcv.net.response.RCVConfirmResponse
import com.didiglobal.pay.rcv.net.response.RCVResponse
import com.didiglobal.pay.rcv.net.response.RCVTriggerResponse
import com.didiglobal.pay.rcv.net.response.VerifyType
import com.didiglobal.pay.rcv.ui.RcvVerifyDialog
import org.json.JSONObject
import java.io.IOException

class RcvVerifyHelper(
    val activity: FragmentActivity,
    val eventSequence: RcvEventSequence
) {
    /**
     * Set true only by requests made without a callback; both response handlers set it back to
     * false.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Stored per run by startVerification and attached to every trigger and confirm request that
     * follows.
     */
    private var sessionId: String? = null

    // Queues one trigger request per verify type, then starts the sequence.
    fun startVerification(
        data: RCVAtoDomainResponse.RCVVerify,
        session: String?
    ) {
        // Drops steps left from an earlier run so they cannot fire after this run's steps.
        eventSequence.clearPending()
        // When the types are not ready, the run fails at once and sessionId keeps its previous
        // value.
        if (!data.verifyTypeReady()) {
            eventSequence.dispatchFailure()
            return
        }
        sessionId = session
        data.getVerifyTypes().forEach { type ->
            eventSequence.addPendingAction {
                // Queued steps pass no callback, so each trigger reply goes to dispatchTrigger,
                // and data.name serves as the transaction id.
                requestVerify(data.name.orEmpty(), type)
            }
        }
        // For types SMS then FACE, this runs the SMS trigger. The SMS confirm's success then runs
        // the FACE trigger and drops its token. The FACE confirm's success finds the queue empty
        // and delivers only its own token.
        eventSequence.dispatch()
    }

    fun requestVerify(
        transactionid: String?,
        verifyType: VerifyType,
        callback: ((String?) -> Unit)? = null
    ) {
        // A caller callback means the caller handles the reply, so the shared loading flag is left
        // alone.
        if (callback == null) {
            loading.value = true
        }
        RcvApi2.verifyTrigger(transactionid, verifyType.name, sessionId, TriggerCallback(callback, this, transactionid, verifyType))
    }

    private class TriggerCallback(
        private val callback: ((String?) -> Unit)?,
        private val helper: RcvVerifyHelper,
        private val transactionId: String?,
        private val verifyType: VerifyType
    ): k.a<RCVResponse<RCVTriggerResponse>>() {
        override fun onSuccess(response: RCVResponse<RCVTriggerResponse>?) {
            helper.loading.value = false
            // A null response or data falls into the else branch.
            when (response?.data?.status) {
                "success" -> {
                    if (callback == null) {
                        val triggerResponse = response.data
                        if (triggerResponse != null) {
                            helper.dispatchTrigger(triggerResponse, transactionId, verifyType)
                        } else {
                            helper.eventSequence.dispatchFailure()
                            ToastHelper2.instance.showFailure(helper.activity, R.string.universal_net_failed)
                        }
                    } else {
                        // A caller gets only the trigger id. Nothing is dispatched, so the
                        // sequence does not move.
                        callback.invoke(response.data?.verifyInfo?.triggerId)
                    }
                }
                "limit" -> {
                    helper.eventSequence.dispatchLimit(RcvEvent.LimitEvent(response.data?.errorInfo))
                }
                else -> {
                    // With a server title, only that toast is shown and no event is dispatched, so
                    // the sequence stays where it is.
                    val title = response?.data?.errorInfo?.title
                    if (title.isNullOrEmpty()) {
                        ToastHelper2.instance.showFailure(helper.activity, R.string.universal_net_failed)
                        helper.eventSequence.dispatchFailure()
                    } else {
                        ToastHelper2.instance.showFailure(helper.activity, title)
                    }
                }
            }
        }

        override fun onFailure(e: IOException?) {
            // Loading is cleared only when it was raised, but a failure event is dispatched in
            // either case.
            if (callback == null) {
                helper.loading.value = false
            }
            helper.eventSequence.dispatchFailure()
            ToastHelper2.instance.showFailure(helper.activity, R.string.universal_net_failed)
        }
    }

    fun dispatchTrigger(
        value: RCVTriggerResponse,
        transactionId: String?,
        currentVerifyType: VerifyType
    ) {
        // Any other type opens nothing and dispatches nothing, so the sequence gets no further
        // event for it.
        when (currentVerifyType) {
            VerifyType.SMS_VERIFY, VerifyType.EMAIL_VERIFY, VerifyType.CARD_VERIFY, VerifyType.CPF_VERIFY -> {
                RcvVerifyDialog(activity, transactionId, currentVerifyType, value, this).showForType()
            }
            VerifyType.FACE_REC_VERIFY, VerifyType.FULL_KYC_VERIFY -> {
                openFaceCert(activity, transactionId, currentVerifyType, value)
            }
            else -> {}
        }
    }

    fun confirmVerify(
        transactionId: String?,
        currentVerifyType: VerifyType,
        answer: String,
        triggerId: String?,
        callback: ((RCVResponse<RCVConfirmResponse>?) -> Unit)? = null,
    ) {
        if (callback == null) {
            loading.value = true
        }
        // A null trigger id is sent as an empty string.
        RcvApi2.confirmVerify(transactionId, currentVerifyType.name, answer, sessionId, triggerId?: "", ConfirmCallback(callback, this, currentVerifyType))
    }

    private class ConfirmCallback(
        private val callback: ((RCVResponse<RCVConfirmResponse>?) -> Unit)?,
        private val helper: RcvVerifyHelper,
        private val verifyType: VerifyType
    ): k.a<RCVResponse<RCVConfirmResponse>>() {
        override fun onSuccess(response: RCVResponse<RCVConfirmResponse>?) {
            // The caller receives the raw response, or null on failure, before any loading change,
            // tracking or dispatch.
            callback?.invoke(response)
            if (callback == null) {
                helper.loading.value = false
            }
            when (response?.data?.status) {
                "success" -> {
                    VerifyTracker.reportFailState(verifyType, true)
                    // Feeding success back into the sequence either starts the next queued type or
                    // delivers this token as the final result.
                    helper.eventSequence.dispatch(RcvEvent.SuccessEvent(response.data?.token))
                }
                "limit" -> {
                    VerifyTracker.reportFailState(verifyType, false)
                    helper.eventSequence.dispatchLimit(RcvEvent.LimitEvent(response.data?.errorInfo))
                }
                else -> {
                    // A rejected answer is tracked but not dispatched. A caller callback gets no
                    // toast, since it already received the response.
                    VerifyTracker.reportFailState(verifyType, false)
                    if (callback == null) {
                        ToastHelper2.instance.showFailure(helper.activity, R.string.universal_net_failed)
                    }
                }
            }
        }

        override fun onFailure(e: IOException?) {
            callback?.invoke(null)
            if (callback == null) {
                helper.loading.value = false
            }
            helper.eventSequence.dispatchFailure()
            ToastHelper2.instance.showFailure(helper.activity, R.string.universal_net_failed)
            VerifyTracker.reportFailState(verifyType, false)
        }
    }

    private fun openFaceCert(
        activity: FragmentActivity,
        transactionId: String?,
        verifyType: VerifyType,
        triggerResponse: RCVTriggerResponse
    ) {
        VerifyTracker.reportCheck(verifyType, "confirm", transactionId)
        // A missing face session becomes an empty string so the emptiness check below covers both
        // null and blank.
        val faceSession = triggerResponse.verifyInfo?.faceSession ?: ""
        val bizCode = triggerResponse.verifyInfo?.bizCode
        // Face recognition cannot start without both a biz code and a session id.
        if (verifyType == VerifyType.FACE_REC_VERIFY && (bizCode.isNullOrEmpty() || faceSession.isEmpty())) {
            eventSequence.dispatchFailure()
            return
        }
        val params = JSONObject().apply {
            put("biz_code", bizCode)
            put("face_recog_session_id", faceSession)
        }
        // When no cert provider is available the safe call does nothing, and no event reaches the
        // sequence.
        PaySecureSdk.instance.getCertProvider()
            ?.openCert(activity, verifyType.name, params.toString(), -1, "scene", object : PaySecureListener {
                override fun onSuccess(userVerificationParams: String) {
                    confirmVerify(
                        transactionId,
                        verifyType,
                        if (verifyType == VerifyType.FULL_KYC_VERIFY) "pass" else faceSession,
                        triggerResponse.triggerId
                    )
                }

                override fun onFailure(status: String, desc: String) {
                    VerifyTracker.reportFailState(verifyType, false)
                    eventSequence.dispatchFailure()
                }

                override fun onCancel() {
                    VerifyTracker.reportFailState(verifyType, false)
                    // This goes straight to the callback; queued steps stay until the next
                    // startVerification clears them.
                    eventSequence.dispatchCancel()
                }
            })
    }

    fun cancel() {
        eventSequence.dispatchCancel()
    }

    companion object
}

package com.didiglobal.pay.paysecure

import android.content.Context
import android.content.Intent
import com.didiglobal.pay.paysecure.base.PaySecureState
import com.didiglobal.pay.paysecure.ui.PaySecureActivity
import com.didiglobal.pay.rcv.RCVModel
import com.didiglobal.pay.rcv.RcvCallback
import com.didiglobal.pay.rcv.RcvSession
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.didichuxing.driver.sdk.DriverApplication

/**
 * The pay-secure library's entry: it runs the risk control verification (RCV) of a pay and the pay
 * password steps, and holds the certificate step (face or KYC check) that a verification opens.
 */
class PaySecureSdk private constructor() {

    private var certProvider: CertOpener? = null

    /** The host's options (look, token handler), as the screens ask for them. */
    fun get(): PaySecureOptions = config

    /** The certificate step of the running verification, or null. */
    fun getCertProvider(): CertOpener? = certProvider

    companion object {
        @JvmStatic
        val instance = PaySecureSdk()

        /** The host's options, given once at the application's start. */
        @JvmStatic
        var options: PaySecureOptions? = null
            private set

        /** The host's options; the verification calls carry its login's token. */
        @JvmStatic
        val config: PaySecureOptions
            get() = checkNotNull(options) { "PaySecureSdk.init has not run" }

        @JvmStatic
        fun init(context: Context, options: PaySecureOptions) {
            this.options = options
        }

        /** The application that the library works in. */
        @JvmStatic
        val context: Context
            get() = DriverApplication.getInstance()

        /**
         * Verifies the user for [scene] before a protected step: the gatekeeper's page asks the
         * server whether the step may go on.
         */
        @JvmStatic
        fun startVerify(scene: String, params: Map<String, String>, certOpener: CertOpener, callback: PaySecureOperationCallback) {
            open(PaySecureState.STATE_GATEKEEPER, scene, params, certOpener, flowOf(scene, callback::onFailure, callback::onSuccess))
        }

        /**
         * Starts the verifications that the server asks for (the ATO domain) and tells the listener
         * the outcome: the token on success, the code on failure, or that the user left.
         */
        @JvmStatic
        fun verifyRcv(atoDomain: RCVAtoDomainResponse, params: Map<String, Any?>, listener: PaySecureFlowListener, certOpener: CertOpener?) {
            instance.certProvider = certOpener
            RcvSession.startRcv(RCVModel(params), atoDomain, object : RcvCallback {
                override fun onStart() {
                    listener.onCancel()
                }

                override fun onFailure(resultCode: Int?, message: String?) {
                    listener.onFailure(resultCode, message)
                }

                override fun onSuccess(token: String?) {
                    listener.onSuccess(token)
                }
            })
        }

        /*
         * The password steps: each opens the host (PaySecureActivity) on the page of its step
         * (PaySecureStateRouter), whose outcome goes to the caller's callback: the token, a failure
         * as the gatekeeper's ("gatekeeper_failed", with the reason), or "cancel" when the user
         * leaves the page.
         */
        private const val GATEKEEPER_FAILED = "gatekeeper_failed"
        private const val CANCEL = "cancel"

        /** The receiver of the running flow's outcome; one flow at a time. */
        private var flow: PaySecureFlowListener? = null

        /** The password dialog of the settings' SETTING: a new pay password. */
        @JvmStatic
        fun showVerifyDialog(scene: String, params: Map<String, Any>, certOpener: CertOpener?, callback: PaySecureOperationCallback) {
            open(PaySecureState.STATE_SET_PWD, scene, params, certOpener, flowOf(scene, callback::onFailure, callback::onSuccess))
        }

        /** The safe keyboard of the settings' CHANGE: a new password over the one set. */
        @JvmStatic
        fun openSafeKeyboard(scene: String, params: Map<String, Any>, certOpener: CertOpener?, callback: PaySecureOperationCallback) {
            open(PaySecureState.STATE_SET_NEW_PWD, scene, params, certOpener, flowOf(scene, callback::onFailure, callback::onSuccess))
        }

        @JvmStatic
        fun verifyPasswordOperation(scene: String, params: Map<String, Any>, certOpener: CertOpener?, callback: PaySecureOperationCallback) {
            open(PaySecureState.STATE_VERIFY_PWD, scene, params, certOpener, flowOf(scene, callback::onFailure, callback::onSuccess))
        }

        /** The pay password of a pay session, asked over the amount's [label]. */
        @JvmStatic
        fun verifyPassword(scene: String, paySessionId: String, label: String, params: Map<String, Any>, callback: PaySecureResultCallback, certOpener: CertOpener?) {
            open(PaySecureState.STATE_VERIFY_PWD, scene, params + ("pay_session_id" to paySessionId), certOpener,
                flowOf(scene, callback::onFailure, callback::onSuccess), label)
        }

        /** The pay token of a web page's pay (the bridge's pay session and amount as [notifyKey] and [notifyHit]). */
        @JvmStatic
        fun getPayToken(scene: String, notifyKey: String, notifyHit: String, params: Map<String, Any>, callback: PaySecureResultCallback, certOpener: CertOpener?) {
            open(PaySecureState.STATE_VERIFY_PWD, scene, params + mapOf("notify_key" to notifyKey, "notify_hit" to notifyHit), certOpener,
                flowOf(scene, callback::onFailure, callback::onSuccess), notifyHit)
        }

        /** Shows the page of [state] in the host, with the scene and the params for the server. */
        private fun open(state: PaySecureState, scene: String, params: Map<String, Any?>, certOpener: CertOpener?,
                         listener: PaySecureFlowListener, title: String? = null) {
            instance.certProvider = certOpener
            flow = listener
            context.startActivity(Intent(context, PaySecureActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PaySecureActivity.KEY_STATE, state)
                .putExtra("scene", scene)
                .putExtra("params", HashMap(params))
                .putExtra(Intent.EXTRA_TITLE, title))
        }

        /** Tells the running flow's outcome to its receiver, once. */
        internal fun endFlow(tell: (PaySecureFlowListener) -> Unit) {
            flow?.also {
                flow = null
                tell(it)
            }
        }

        private fun flowOf(scene: String, fail: (String, String) -> Unit, succeed: (String) -> Unit) = object : PaySecureFlowListener {
            override fun onCancel() = fail(CANCEL, scene)

            override fun onFailure(resultCode: Int?, tip: String?) = fail(GATEKEEPER_FAILED, tip ?: scene)

            override fun onSuccess(authToken: String?) = succeed(authToken ?: "")
        }
    }
}

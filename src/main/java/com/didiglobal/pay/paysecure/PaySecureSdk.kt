package com.didiglobal.pay.paysecure

import android.content.Context
import com.didiglobal.pay.rcv.RCVModel
import com.didiglobal.pay.rcv.RcvCallback
import com.didiglobal.pay.rcv.RcvSession
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.didichuxing.driver.sdk.DriverApplication

/**
 * The pay-secure library's entry: it runs the risk control verification (RCV) of a pay and holds
 * the certificate step (face or KYC check) that the verification opens.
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
         * Verifies the user (pay password or certificate) for [scene] before a protected step. The
         * password verification, the secure SDK's core, is not in this build: a verification ends as
         * failed and the step stays where it is.
         */
        @JvmStatic
        fun startVerify(scene: String, params: Map<String, String>, certOpener: CertOpener, callback: PaySecureOperationCallback) {
            callback.onFailure("-1", "verification unavailable: $scene")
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
         * The password dialog, the safe keyboard and the pay token are the pay-secure service's own
         * pages and server, which can't be had here (a payment service: plain stand-in). They keep
         * the certificate step and fail closed, as the gatekeeper does when it refuses.
         */
        private const val GATEKEEPER_FAILED = "gatekeeper_failed"

        @JvmStatic
        fun showVerifyDialog(scene: String, params: Map<String, Any>, certOpener: CertOpener?, callback: PaySecureOperationCallback) {
            instance.certProvider = certOpener
            callback.onFailure(GATEKEEPER_FAILED, scene)
        }

        @JvmStatic
        fun openSafeKeyboard(scene: String, params: Map<String, Any>, certOpener: CertOpener?, callback: PaySecureOperationCallback) {
            instance.certProvider = certOpener
            callback.onFailure(GATEKEEPER_FAILED, scene)
        }

        @JvmStatic
        fun verifyPasswordOperation(scene: String, params: Map<String, Any>, certOpener: CertOpener?, callback: PaySecureOperationCallback) {
            instance.certProvider = certOpener
            callback.onFailure(GATEKEEPER_FAILED, scene)
        }

        /** The pay password of a pay session, asked over the amount's [label]. */
        @JvmStatic
        fun verifyPassword(scene: String, paySessionId: String, label: String, params: Map<String, Any>, callback: PaySecureResultCallback, certOpener: CertOpener?) {
            instance.certProvider = certOpener
            callback.onFailure(GATEKEEPER_FAILED, scene)
        }

        @JvmStatic
        fun getPayToken(scene: String, notifyKey: String, notifyHit: String, params: Map<String, Any>, callback: PaySecureResultCallback, certOpener: CertOpener?) {
            instance.certProvider = certOpener
            callback.onFailure(GATEKEEPER_FAILED, scene)
        }
    }
}

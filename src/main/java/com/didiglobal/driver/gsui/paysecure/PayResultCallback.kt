/*
 * Turns the outcome of a pay-secure operation into a JSON result for the hybrid JsCallback. On
 * success it sends the command number handed in by PaySecureDispatcher together with the token.
 * Known failure statuses collapse to result code 5 or 6. Statuses not listed produce no callback
 * at all, so the page gets no answer for them.
 */
package com.didiglobal.driver.gsui.paysecure

import com.didi.onehybrid.bridge.JsCallback
import com.didiglobal.pay.paysecure.PaySecureOperationCallback
import org.json.JSONObject

/**
 * resultCode is the dispatcher's command number (1, 2 or 3) and is echoed back so the page can
 * tell which request finished; callback may be null, in which case results are built but dropped.
 */
internal class PayResultCallback(val resultCode: Int, val callback: JsCallback?) : PaySecureOperationCallback {
    override fun onSuccess(token: String) {
        try {
            val kfResult = JSONObject().apply {
                put("result_code", resultCode)
                put("pay_token", token)
            }
            // A JSONException from put, or anything onCallBack throws, is swallowed by the empty
            // catch.
            callback?.onCallBack(kfResult)
        } catch (ignore: Exception) {

        }
    }

    override fun onFailure(status: String, desc: String) {
        try {
            val kfResult = JSONObject().apply {
                when (status) {
                    "gatekeeper_user_verification_params_illegal",
                    "face_verify_fail",
                    "gatekeeper_check_type_not_unsupported",
                    "gatekeeper_failed",
                    "face_verify_fail_over_times" -> {
                        // 5 groups every verification failure, whether it comes from
                        // PaySecureFaceVerifier (for example face_verify_fail) or from the
                        // gatekeeper; onCallBack runs inside apply, so it sends the object being
                        // built.
                        put("result_code", 5)
                        callback?.onCallBack(this)
                    }
                    "face_verify_fail_user_cancel",
                    "cancel" -> {
                        // 6 marks a user cancel, either from the face screen or from the SDK's own
                        // cancel status.
                        put("result_code", 6)
                        callback?.onCallBack(this)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        } catch (ignore: Exception) {

        }
    }
}

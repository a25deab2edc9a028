/*
 * Runs face recognition when the pay-secure SDK asks for a certificate check and reports the
 * outcome through the SDK's PaySecureListener. openCert accepts only the FACE_REC_VERIFY check
 * type. startFaceVerify parses the SDK's JSON params, builds a DiFaceParam and maps the
 * recognizer's result code to success, cancel or failure. A failure opens
 * FaceVerifyResultActivity, and the listener is answered later from one of three static callbacks
 * on that activity, which handleVerifyFailure stores before launching it.
 */
package com.didiglobal.driver.gsui.paysecure

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didichuxing.diface.DiFaceParam
import com.didichuxing.diface.DiFace
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.pay.paysecure.CertOpener
import com.didiglobal.pay.paysecure.PaySecureListener
import org.json.JSONObject

@AutoRegister
internal class PaySecureFaceVerifier : CertOpener {
    /**
     * scene is passed further down as orderId for the tracking calls.
     */
    override fun openCert(activity: Activity, checkType: String, params: String, timeout: Int, scene: String, resultListener: PaySecureListener) {
        if (checkType == PaySecureCertType.FACE_REC_VERIFY.name) {
            OmegaUtil.trackPasswordFrameFaceClick(scene)
            startFaceVerify(activity, params, timeout, scene, resultListener)
        } else {
            // Any other check type fails at once, with a status that PayResultCallback and
            // PayTokenCallback map to result_code 5.
            resultListener.onFailure("gatekeeper_check_type_not_unsupported", "This Verification type isn't supported in the Acmeride APP.")
        }
    }

    private fun startFaceVerify(activity: Activity, json: String, timeout: Int, orderId: String, callback: PaySecureListener) {
        try {
            // JSONObject throws on malformed input, and the catch below turns that into
            // gatekeeper_user_verification_params_illegal; missing keys instead fall back to
            // defaults, such as biz_code 0 and an empty session id.
            val userVerificationParams = JSONObject(json)
            val customerServiceH5Url = userVerificationParams.optString("customer_service_h5_url", "")
            // bizCode is a boolean read from face_recog_is_last_chance; when it is true, a generic
            // recognition failure is treated as the over-times case.
            val bizCode = userVerificationParams.optBoolean("face_recog_is_last_chance", false)
            val param = DiFaceParam()
            param.setBizCode(userVerificationParams.optInt("biz_code", 0))
            param.setToken(SessionInfo.getInstance().getAccessToken())
            param.setSessionId(userVerificationParams.optString("face_recog_session_id", ""))

            val locationJson = JSONObject()
            locationJson.put("a3", SessionInfo.getInstance().getCityId())
            locationJson.put("area", SessionInfo.getInstance().getRefreshToken())
            locationJson.put("lat", LocationProvider.getInstance().getLatitude())
            locationJson.put("lng", LocationProvider.getInstance().getLongitude())
            locationJson.put("alt", LocationProvider.getInstance().getAccuracy())
            param.setExtraData(locationJson.toString())
            // The lambda runs when recognition finishes; result may be null, which records code -1
            // and falls to the else branch.
            DiFace.startFaceRecognition(param) { result ->
                OmegaUtil.trackFaceVerifyFinishClick(orderId, json, result?.code ?: -1)
                // Codes 0 through 3 count as success, 102 as user cancel and 104 as over-times;
                // for example, code 5 with the last-chance flag false gives face_verify_fail,
                // which offers a retry.
                when (result?.code) {
                    in 0..3 -> {
                        // success
                        callback.onSuccess(json)
                    }
                    102 -> {
                        // user cancel
                        callback.onFailure("face_verify_fail_user_cancel", json)
                    }
                    104 -> {
                        handleVerifyFailure("face_verify_fail_over_times", activity, json, orderId, callback, customerServiceH5Url)
                    }
                    else -> {
                        handleVerifyFailure(
                                if (bizCode) "face_verify_fail_over_times" else "face_verify_fail",
                                activity, json, orderId, callback, customerServiceH5Url
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception thrown while building or starting the request ends here, not only a
            // JSON parse error; exceptions raised later inside the result lambda do not.
            DriverLogger.getInstance().logMessage(ex.toString())
            callback.onFailure("gatekeeper_user_verification_params_illegal", "gatekeeper's user_verification_params is not legal Json string.")
            OmegaUtil.trackFaceVerifyExceptionClick(orderId, ex.toString())
        }
    }

    /**
     * bizCode here is a status string; only the two statuses handled below open the result screen,
     * and any other value does nothing.
     */
    private fun handleVerifyFailure(bizCode: String,
                                    activity: Activity,
                                    json: String,
                                    orderId: String,
                                    callback: PaySecureListener,
                                    customerServiceH5Url: String) {
        when (bizCode) {
            "face_verify_fail_over_times" -> {
                // Over-times offers no retry: both buttons and a dismiss report failure, so the
                // listener receives face_verify_fail_over_times however the screen closes.
                FaceVerifyResultActivity.primaryCallback = {
                    OmegaUtil.trackPasswordTripleFailedGotItClick(orderId)
                    callback.onFailure(bizCode, json)
                }
                FaceVerifyResultActivity.secondaryCallback = {
                    OmegaUtil.trackPasswordTripleFailedCustomerServiceClick(orderId)
                    callback.onFailure(bizCode, json)
                }
                FaceVerifyResultActivity.dismissCallback = {
                    callback.onFailure(bizCode, json)
                }
                OmegaUtil.trackPasswordTripleFailedShow(orderId)
                // The static callbacks are assigned before the activity starts, so they are
                // already in place when the screen can call them.
                startResultActivity(activity, bizCode, customerServiceH5Url)
            }
            "face_verify_fail" -> {
                // The primary button answers with onCancel rather than onFailure, while the
                // customer-service button and a dismiss report face_verify_fail.
                FaceVerifyResultActivity.primaryCallback = {
                    OmegaUtil.trackPasswordFaceTryAgainClick(orderId)
                    callback.onCancel()
                }
                FaceVerifyResultActivity.secondaryCallback = {
                    OmegaUtil.trackPasswordFaceCustomerServiceClick(orderId)
                    callback.onFailure(bizCode, json)
                }
                FaceVerifyResultActivity.dismissCallback = {
                    callback.onFailure(bizCode, json)
                }
                OmegaUtil.trackPasswordFaceFailedShow(orderId)
                startResultActivity(activity, bizCode, customerServiceH5Url)
            }
        }
    }

    private fun startResultActivity(context: Context, failReason: String, customerServiceH5Url: String) {
        val intent = Intent(context, FaceVerifyResultActivity::class.java)
        intent.putExtra("face_verify_fail_reason", failReason)
        intent.putExtra("customer_service_h5_url", customerServiceH5Url)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the only
        // caller here passes an Activity, so on this path the flag is not added.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

/*
 * Builds CPayResult values for each cashier outcome: success, the network and timeout pending
 * states, API failure, random-verify failure, and 3DS failure or cancellation. Each builder fills
 * in a fixed error number and system tag, and replaces null arguments with defaults. Most messages
 * pass through getErrMsgWrapper, which appends the customer service code in parentheses so the
 * code appears in the text.
 */
package com.didi.global.fintech.cashier.base.module.result

import android.content.Context
import android.text.TextUtils
import com.didiglobal.driver.au.R
import global.didi.pay.threeds.network.model.ThreedsError

object CPayResultFactory {

    fun newSuccessResult(): CPayResult {
        // Success uses errCode 1 with an empty message and an empty service code.
        return CPayResult(CPayStatus.SUCCESS, "cashier-sdk", 1, "", "")
    }

    /**
     * The three pending builders differ only in errCode: -20001 for a network error, -20003 for
     * the max wait timeout and -20004 for newPaddingResult. All three use code NT2000.
     */
    fun newNetErrResult(context: Context): CPayResult {
        val errMsg = context.getString(R.string.Fintech_Payment_supplement_TtsY_ORhD)
        return CPayResult(CPayStatus.PENDING, "cashier-sdk", -20001, getErrMsgWrapper(errMsg, CUSTOMER_CODE_NATIVE_PADDING), CUSTOMER_CODE_NATIVE_PADDING)
    }

    fun newMaxWaitTimeOutResult(context: Context): CPayResult {
        val errMsg = context.getString(R.string.Fintech_Payment_supplement_TtsY_ORhD)
        return CPayResult(CPayStatus.PENDING, "cashier-sdk", -20003, getErrMsgWrapper(errMsg, CUSTOMER_CODE_NATIVE_PADDING), CUSTOMER_CODE_NATIVE_PADDING)
    }

    fun newPaddingResult(context: Context): CPayResult {
        val errMsg = context.getString(R.string.Fintech_Payment_supplement_TtsY_ORhD)
        return CPayResult(CPayStatus.PENDING, "cashier-sdk", -20004, getErrMsgWrapper(errMsg, CUSTOMER_CODE_NATIVE_PADDING), CUSTOMER_CODE_NATIVE_PADDING)
    }

    /**
     * Each null argument gets a default: status FAIL, system cashier-api, errNo -20000 and service
     * code NT1000. Only the fallback resource message is wrapped, so a caller's errMsg, even an
     * empty one, is kept as is. With all nulls, errMsg becomes the resource text followed by
     * "(NT1000)".
     */
    fun newApiFailResult(context: Context, payStatus: CPayStatus?, system: String?, errNo: Int?, errMsg: String?, customerServiceCode: String?): CPayResult {
        val serviceCode = customerServiceCode ?: CUSTOMER_CODE_NATIVE_FAIL
        var finalMsg = errMsg
        if (finalMsg == null) {
            finalMsg = context.getString(R.string.Fintech_Payment_prompts__EysB)
            finalMsg = getErrMsgWrapper(finalMsg, serviceCode)
        }
        return CPayResult(payStatus ?: CPayStatus.FAIL, system ?: "cashier-api", errNo
                ?: -20000, finalMsg, serviceCode)
    }


    fun newRandomVerifyFailResult(context: Context, errNo: Int, errMsg: String?): CPayResult {
        var finalMsg = errMsg
        if (finalMsg == null) {
            finalMsg = context.getString(R.string.Fintech_Payment_Payment__Cfct)
        }
        // Caller messages are wrapped too, so "x" becomes "x(A0003)".
        finalMsg = getErrMsgWrapper(finalMsg, "A0003")
        return CPayResult(CPayStatus.FAIL, "random-verify", errNo, finalMsg, "A0003")
    }

    fun new3DSFailResult(errCode: String?, errMsg: String?): CPayResult {
        // Falls back to ThreedsError.UNKNOWN_ERROR's code and detail, and then to an empty string
        // if those are null.
        val finalCode = errCode ?: ThreedsError.UNKNOWN_ERROR.errCode ?: ""
        val finalMsg = errMsg ?: ThreedsError.UNKNOWN_ERROR.errDetail ?: ""
        return CPayResult(CPayStatus.FAIL, "cashier-sdk", -10002, getErrMsgWrapper(finalMsg, finalCode), finalCode)
    }

    fun new3DSCancelResult(errCode: String?, errMsg: String?): CPayResult {
        // With a null errCode the code is empty, so getErrMsgWrapper leaves the message unwrapped.
        val finalCode = errCode ?: ""
        val finalMsg = errMsg ?: ""
        return CPayResult(CPayStatus.CANCEL, "cashier-sdk", -10001, getErrMsgWrapper(finalMsg, finalCode), finalCode)
    }

    /**
     * An empty or null code returns msg unchanged, while msg "Failed" with code "NT1000" gives
     * "Failed(NT1000)".
     */
    private fun getErrMsgWrapper(msg: String, code: String?): String {
        return if (TextUtils.isEmpty(code)) {
            msg
        } else {
            "$msg($code)"
        }
    }

    private const val CUSTOMER_CODE_NATIVE_FAIL = "NT1000"
    private const val CUSTOMER_CODE_NATIVE_PADDING = "NT2000"
}

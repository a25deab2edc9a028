/*
 * Builds analytics event payloads for the cashier flow and hands them to a tracking SDK. The
 * object holds event-id constants: public ones that callers pass to trackEvent, and private ones
 * used only by the helper that wraps them. Each helper fills a fresh insertion-ordered map and
 * forwards it, so calls share no state. Every helper sends through CashierOmegaSDK except
 * trackMerchantsEn, which calls FinOmegaSDK. Null handling varies by helper: some turn null into
 * "", some store null values, and the survey helpers leave absent keys out.
 */
package com.didi.global.fintech.cashier.base.ut

import com.didi.payment.base.tracker.FinOmegaSDK

/**
 * Singleton with no mutable fields; every member is a constant or a function that builds its own
 * map on each call.
 */
object CashierUT {

    /****************************************** SDK相关 ********************************************/

    // SDK加载 PAY 默认值 1
    const val EVENT_ID_SDK_1_EN = "ibgfintech_didipay_sdk_1_en"

    // SDK加载 PAY 默认值 2
    private const val EVENT_ID_SDK_2_EN = "ibgfintech_didipay_sdk_en"

    // SDK加载 PAY ALL
    const val EVENT_ID_SDK_ALL_EN = "ibgfintech_didipay_sdk_all_en"

    /**
     * Private; sent only by trackNetError.
     */
    private const val EVENT_ID_API_NET_ERR_EN = "ibgfintech_didipay_api_err_en"

    /**
     * Private; sent only by trackPayStatusApiResultEn.
     */
    private const val EVENT_ID_GET_PAY_STATUS_RET_EN = "ibgfintech_didipay_getpaystatus_ret_en"

    // Success页面加载
    const val EVENT_ID_SUCCESS_SW = "fin_payment_success_sw"
    /**
     * Public with no helper of its own, so callers report it through trackEvent with their own
     * map.
     */
    const val EVENT_ID_SUCCESS_CK = "fin_payment_success_ck"

    // Success页面弹窗SW/CK
    private const val EVENT_ID_SUCCESS_POPUP_SW = "fin_payment_success_popup_sw"
    /**
     * Private; sent only by trackSuccessPopupCk, so it is never reported when the activity URL is
     * null or empty.
     */
    private const val EVENT_ID_SUCCESS_POPUP_CK = "fin_payment_success_popup_ck"

    // Pix Copy Code Event ID
    const val EVENT_ID_PIX_COPY_CODE_HOME_SW = "fin_pix_copy_code_home_sw"
    const val EVENT_ID_PIX_COPY_CODE_HOME_CK = "fin_pix_copy_code_home_ck"
    const val EVENT_ID_PIX_COPY_CODE_TOST_SW = "fin_pix_copy_code_tost_sw"

    /**银行详情页弹窗SW**/
    const val EVENT_ID_BANK_DETAILS_SW = "fin_bank_details_sw"

    /**银行详情页绑卡按钮点击**/
    const val EVENT_ID_BANK_DETAILS_CK = "fin_bank_details_ck"

    /**银行Logo点击**/
    const val EVENT_ID_BANK_LOGO_CK = "fin_bank_logo_ck"

    /**[C站]绑卡 停车站点支付结果页 弹出未获取到支付结果弹窗**/
    const val EVENT_ID_OBTAINED_PAYMENT_RESULT_POPUP_SW =
        "fin_not_obtained_payment_result_popup_sw"

    /**[C站]绑卡 停车站点支付结果页 弹出未获取到支付结果弹窗 返回按钮点击**/
    const val EVENT_ID_OBTAINED_PAYMENT_RESULT_POPUP_CK =
        "fin_not_obtained_payment_result_popup_ck"

    /**订单详情页展示**/
    const val EVENT_ID_ORDER_CONFIRMATION_SW = "fin_order_confirmation_sw"

    /**订单详情页点击**/
    const val EVENT_ID_ORDER_CONFIRMATION_CK = "fin_order_confirmation_ck"

    /**Pix授权-首页点击**/
    const val EVENT_ID_PIX_OPENBANKING_CK = "fin_pix_openbanking_ck"

    /**Pix授权-首页曝光**/
    const val EVENT_ID_PIX_OPENBANKING_SW = "fin_pix_openbanking_sw"

    /**Pix授权-填写CPF失败弹窗**/
    const val EVENT_ID_PIX_OPENBANKING_CPF_POPUP_ERROR_SW =
        "fin_pix_openbanking_cpf_popup_error_sw"

    /**Pix授权-填写CPF弹窗-曝光**/
    const val EVENT_ID_PIX_OPENBANKING_CPF_POPUP_SW =
        "fin_pix_openbanking_cpf_popup_sw"

    /**Pix授权-填写CPF弹窗-点击**/
    const val EVENT_ID_PIX_OPENBANKING_CPF_POPUP_CK =
        "fin_pix_openbanking_cpf_popup_ck"

    /**Pix支付未返回支付结果的强制询单页点击回到首页按钮，点击重新询单按钮**/
    const val EVENT_ID_PIX_FIN_BANK_INTERFACE_FAIL_CK =
        "fin_bank_interface_fail_ck"

    /**Pix支付未返回支付结果的强制询单页曝光**/
    const val EVENT_ID_PIX_FIN_BANK_INTERFACE_FAIL_SW =
        "fin_bank_interface_fail_sw"

    /**未查询到支付信息弹窗曝光**/
    const val EVENT_ID_ACCOUNT_QUERY_FAILED_POPUP_SW =
        "fin_payment_fail_no_drawer_sw"

    /**未查询到支付信息弹窗点击**/
    const val EVENT_ID_ACCOUNT_QUERY_FAILED_POPUP_CK =
        "fin_payment_fail_no_drawer_ck"

    /**点击「复制」**/
    const val EVENT_ID_PIX_COPY_CODE_PAYMENT_RESULT_BT =
        "fin_pix_copy_code_payment_result_bt"

    /**展示Pix Copy Code**/
    const val EVENT_ID_PIX_COPY_CODE_PAYMENT_RESULT_SW =
        "fin_pix_copy_code_payment_result_sw"

    /**展示Copyed toast**/
    const val EVENT_ID_PIX_COPY_CODE_PAYMENT_RESULT_POPUP_SW =
        "fin_pix_copy_code_payment_result_popup_sw"

    /**点击 确认复制**/
    const val EVENT_ID_PIX_COPY_CODE_PAYMENT_RESULT_POPUP_CK =
        "fin_pix_copy_code_payment_result_popup_ck"

    /**
     * Unlike the other helpers, this goes through FinOmegaSDK with an inline event id. from_type
     * keeps a null as null, while product_id and out_trade_id fall back to "".
     */
    fun trackMerchantsEn(fromType: String?, productId: String?, outTradeId: String?) {
        val map = LinkedHashMap<String, Any?>()
        map["from_type"] = fromType
        map["product_id"] = productId ?: ""
        map["out_trade_id"] = outTradeId ?: ""
        FinOmegaSDK.trackEvent("ibgfintech_didipay_sdk_merchants_en", map)
    }

    /**
     * enterType  1:首页进入 2:列表进入
     */
    fun trackCashier2En(enterType: Int) {
        val map = LinkedHashMap<String, Any?>()
        map["enter_type"] = enterType
        // The only sender of the private EVENT_ID_SDK_2_EN; enter_type is stored as the raw Int.
        CashierOmegaSDK.trackEvent(EVENT_ID_SDK_2_EN, map)
    }

    /**
     * Generic entry point for the public constants; a null map is forwarded unchanged to
     * CashierOmegaSDK.
     */
    fun trackEvent(eventId: String, map: Map<String, Any?>? = null) {
        CashierOmegaSDK.trackEvent(eventId, map)
    }

    /**
     * 网络请求稳定性指标 failedType 0:网络异常 1:服务端错误
     */
    fun trackNetError(
        apiName: String,
        errorCode: Int?,
        errorMsg: String?,
        failedType: Int = 0
    ) {
        val map = LinkedHashMap<String, Any?>()
        map["api_name"] = apiName
        // A null code becomes "", so error_code holds either an Int or a String; for example,
        // errorCode = null with errorMsg = "timeout" sends error_code "" and error_msg "timeout".
        map["error_code"] = errorCode ?: ""
        map["error_msg"] = errorMsg ?: ""
        // Defaults to 0, so callers reporting a server-side failure must pass 1 explicitly.
        map["failed_type"] = failedType
        CashierOmegaSDK.trackEvent(
            EVENT_ID_API_NET_ERR_EN, map
        )
    }

    fun trackPayStatusApiResultEn(payStatus: String?, errorCode: Int?, errorMsg: String?) {
        val map = LinkedHashMap<String, Any?>()
        // All three fields fall back to "" on null, so every key is always present in the payload.
        map["pay_status"] = payStatus ?: ""
        map["error_code"] = errorCode ?: ""
        map["error_msg"] = errorMsg ?: ""
        CashierOmegaSDK.trackEvent(EVENT_ID_GET_PAY_STATUS_RET_EN, map)
    }

    /**
     * 上报行为
     * */
    fun trackActionEn(actionName: String, appid: String?) {
        val map = LinkedHashMap<String, Any?>()
        map["action"] = actionName
        map["appid"] = appid ?: ""
        // Uses the "_en" action event; the success, fail and cancel helpers below report outcomes
        // under the separate "_ex" event.
        CashierOmegaSDK.trackEvent("ibt_checkout_action_en", map)
    }

    fun trackActionSucEx(actionName: String) {
        val map = LinkedHashMap<String, Any?>()
        map["action"] = actionName
        map["result"] = "success"
        // Success, fail and cancel share one event id and differ only in the result string;
        // success carries no err_code key.
        CashierOmegaSDK.trackEvent("ibt_checkout_action_ex", map)
    }

    fun trackActionFailEx(actionName: String, errCode: Int = 0) {
        val map = LinkedHashMap<String, Any?>()
        map["action"] = actionName
        map["result"] = "fail"
        // Defaults to 0 when the caller has no code, so a fail with no code is still sent with
        // err_code 0.
        map["err_code"] = errCode
        CashierOmegaSDK.trackEvent("ibt_checkout_action_ex", map)
    }

    fun trackActionCancelEx(actionName: String, errCode: Int = 0) {
        val map = LinkedHashMap<String, Any?>()
        map["action"] = actionName
        map["result"] = "cancel"
        // Same payload shape as the fail helper; only the result string differs.
        map["err_code"] = errCode
        CashierOmegaSDK.trackEvent("ibt_checkout_action_ex", map)
    }

    fun trackSuccessPopupSw(activityUrl: String?, planId: String?) {
        // Skips tracking entirely when there is no activity URL; plan_id may still be null when
        // the event is sent.
        if (activityUrl.isNullOrEmpty()) {
            return
        }
        val map = LinkedHashMap<String, Any?>()
        map["activity_url"] = activityUrl
        map["plan_id"] = planId
        CashierOmegaSDK.trackEvent(EVENT_ID_SUCCESS_POPUP_SW, map)
    }

    fun trackSuccessPopupCk(activityUrl: String?, planId: String?) {
        // Same guard as the show event, so clicks are only recorded for popups that carry a URL.
        if (activityUrl.isNullOrEmpty()) {
            return
        }
        val map = LinkedHashMap<String, Any?>()
        map["activity_url"] = activityUrl
        map["plan_id"] = planId
        CashierOmegaSDK.trackEvent(EVENT_ID_SUCCESS_POPUP_CK, map)
    }

    private const val EVENT_ID_3DS_VERIFY_ST = "ibt_3ds_verify_st"

    private const val EVENT_ID_3DS_VERIFY_RESULT_ST = "ibt_3ds_verify_result_ex"

    private const val EVENT_ID_3DS_VERIFY_SERVER_ST = "ibt_3ds_verify_result_server_st"

    fun track3dsVerifySt(type: String?) {
        // "HTML_CREQ"; "URL_CREQ";
        val map = LinkedHashMap<String, Any?>()
        // scene and pub_biz are fixed values repeated in all three 3DS helpers, which lets their
        // events be grouped together.
        map["scene"] = "trade"
        map["pub_biz"] = "fintech"
        map["type"] = type
        CashierOmegaSDK.trackEvent(EVENT_ID_3DS_VERIFY_ST, map)
    }

    fun track3dsVerifyResultSt(
        isCancel: Int, errno: String? = null,
        errnoJson: String? = null, auth: String? = null
    ) {
        val map = LinkedHashMap<String, Any?>()
        map["scene"] = "trade"
        map["pub_biz"] = "fintech"
        map["errno"] = errno
        map["errno_json"] = errnoJson
        // isCancel is the only required argument; the optional strings default to null and are
        // stored as null-valued keys rather than left out.
        map["is_cancel"] = isCancel
        map["auth"] = auth
        CashierOmegaSDK.trackEvent(EVENT_ID_3DS_VERIFY_RESULT_ST, map)
    }

    /**
     * The default is 0, but an explicit null is accepted and sent as a null result.
     */
    fun track3dsVerifyServerSt(result: Int?=0) {
        val map = LinkedHashMap<String, Any?>()
        map["scene"] = "trade"
        map["pub_biz"] = "fintech"
        map["result"] = result
        CashierOmegaSDK.trackEvent(EVENT_ID_3DS_VERIFY_SERVER_ST, map)
    }

    /******************************************** 业务相关 信息收集 ***************************************************************/

    private const val EVENT_ID_REFUND_FAIL_SW = "fin_cancel_popup_fail_toast_sw"

    fun trackRefundFailSw(errorCode: Int) {
        // Routed through this object's trackEvent, which ends in the same CashierOmegaSDK call as
        // the direct helpers.
        val map = linkedMapOf<String, Any?>()
        map["error_code"] = errorCode
        trackEvent(
            EVENT_ID_REFUND_FAIL_SW, map
        )
    }

    /**
     * 调研弹窗展示
     */
    fun trackSurveyDialogShow(
        typeId: String? = null,
        outTradeId: String? = null,
        buttonOrder: Int? = null,
        optionId: Int? = null,
        type: Int? = null,
        pageType: Int? = null,
        errorCode: String? = null
    ) {
        val map = linkedMapOf<String, Any?>()
        // Each parameter is added only when non-null, so keys are left out rather than stored as
        // null. Ints are sent as strings, for example buttonOrder = 2 becomes "2".
        typeId?.let { map["type_id"] = it }
        outTradeId?.let { map["out_trade_id"] = it }
        buttonOrder?.let { map["button_order"] = it.toString() }
        optionId?.let { map["option_id"] = it.toString() }
        type?.let { map["type"] = it.toString() }
        pageType?.let { map["page_type"] = it.toString() }
        // Unlike the other parameters, an empty string is also left out here, not only null.
        if (!errorCode.isNullOrEmpty()) {
            map["error_code"] = errorCode
        }
        CashierOmegaSDK.trackEvent("fin_checkout_counter_questionnaire_popup_sw", map)
    }

    /**
     * 调研弹窗按钮点击
     */
    fun trackSurveyDialogClick(
        typeId: String? = null,
        outTradeId: String? = null,
        buttonOrder: Int? = null,
        optionId: Int? = null,
        type: Int? = null,
        pageType: Int? = null,
        buttonName: Int? = null,
        message: String? = null,
        secondButtonOrder: Int? = null,
        secondOptionId: Int? = null,
        timestamp: Long? = null
    ) {
        // Uses the same add-only-when-present pattern as the show event, with extra click fields.
        val map = linkedMapOf<String, Any?>()
        typeId?.let { map["type_id"] = it }
        outTradeId?.let { map["out_trade_id"] = it }
        buttonOrder?.let { map["button_order"] = it.toString() }
        optionId?.let { map["option_id"] = it.toString() }
        type?.let { map["type"] = it.toString() }
        pageType?.let { map["page_type"] = it.toString() }
        buttonName?.let { map["button_name"] = it.toString() }
        message?.let { map["message"] = it }
        // These two keep their Int values, while the other Int parameters are converted;
        // secondButtonOrder = 3 is stored as 3, not "3".
        secondButtonOrder?.let { map["second_button_order"] = it }
        secondOptionId?.let { map["second_option_id"] = it }
        // The Long timestamp is sent as a string, for example 1700 becomes "1700".
        timestamp?.let { map["timestamp"] = it.toString() }
        CashierOmegaSDK.trackEvent("fin_checkout_counter_questionnaire_popup_ck", map)
    }

    /**
     * 问卷是/否按钮点击
     */
    fun trackAnimationBtnClick(
        typeId: String? = null,
        outTradeId: String? = null,
        errorCode: String? = null,
        buttonName: Int? = null,
        message: String? = null
    ) {
        val map = linkedMapOf<String, Any?>()
        typeId?.let { map["type_id"] = it }
        outTradeId?.let { map["out_trade_id"] = it }
        // Here an empty errorCode is still sent; only null is left out, unlike
        // trackSurveyDialogShow.
        errorCode?.let { map["error_code"] = it }
        buttonName?.let { map["button_name"] = it.toString() }
        message?.let { map["message"] = it }
        CashierOmegaSDK.trackEvent("fin_questionnaire_yes_no_ck", map)
    }
}

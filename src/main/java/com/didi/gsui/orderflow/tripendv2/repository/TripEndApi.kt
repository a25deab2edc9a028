/*
 * Maps each trip-end operation to a BFF service id and a parameter map, then forwards it to a
 * RequestClient. Each method returns that client's Maybe of the typed response. A new HashMap is
 * built per call and no state is kept between calls, so methods have no required order. Cash-back
 * verify and confirm choose their endpoint by country.
 */
package com.didi.gsui.orderflow.tripendv2.repository

import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackEnabledResponse
import com.didi.gsui.orderflow.tripendv2.entity.CommentResponse
import com.didi.gsui.orderflow.tripendv2.entity.CommentTagResponse
import com.didi.gsui.orderflow.tripendv2.entity.QuestionaireResponseV2
import com.didi.gsui.orderflow.tripendv2.entity.TripEndDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchInfoResponse
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchResponse
import com.didichuxing.driver.sdk.CountryUtils
import io.reactivex.Maybe

/**
 * The client can be replaced through the constructor; every method sends its request through it.
 */
class TripEndApi(private val requestImpl: RequestClient = BffRequestImpl()) {

    companion object {
    }

    fun fetchOrderDetail(orderId: String): Maybe<TripEndDetailResponse> {
        val params = hashMapOf<String, Any>()
        params["oid"] = orderId
        params["travel_id"] = ""
        return requestImpl.request("driver/dGetOrderFinalDetailV2", params, TripEndDetailResponse::class.java)
    }

    fun fetchQuestionnaire(orderId: String): Maybe<QuestionaireResponseV2> {
        val params = hashMapOf<String, Any>()
        params["oid"] = orderId
        params["scene"] = "finish_order"
        return requestImpl.request("iapetos/dGetQuestionnaireV2", params, QuestionaireResponseV2::class.java)
    }

    /**
     * oids arrives already as one string, unlike submitBlacklist, which joins a list itself.
     */
    fun fetchCommentTags(oids: String): Maybe<CommentTagResponse> {
        val params = hashMapOf<String, Any>()
        params["oids"] = oids
        return requestImpl.request("iapetos/dGetCommentTagBatchBff", params, CommentTagResponse::class.java)
    }

    fun submitComments(batchdatas: ArrayList<CommentBatchData>, isSkip: Boolean): Maybe<CommentResponse> {
        val params = hashMapOf<String, Any>()
        // The list object itself goes into the params; how it is encoded is left to
        // BffCaller.Param.
        params["batch_data"] = batchdatas
        // The skip flag is sent as 1 or 0 rather than as a boolean.
        params["isSkip"] = if (isSkip) 1 else 0
        return requestImpl.request("iapetos/dCommentBatchBff", params, CommentResponse::class.java)
    }

    fun fetchUnmatchInfo(orderId: String): Maybe<UnmatchInfoResponse> {
        val params = hashMapOf<String, Any>()
        params["oid"] = orderId
        params["type"] = 1
        return requestImpl.request("iapetos/getUnmatchInfoBff", params, UnmatchInfoResponse::class.java)
    }

    fun submitBlacklist(oids: ArrayList<String>): Maybe<UnmatchResponse> {
        // Ids are joined with commas, for example ["11", "12"] becomes "11,12", and sent under the
        // single key oid.
        val oid = oids.joinToString(",")
        val params = hashMapOf<String, Any>()
        params["oid"] = oid
        params["type"] = 1
        return requestImpl.request("driver/dPutBlackList", params, UnmatchResponse::class.java)
    }

    fun fetchCashBackEnabled(orderId: String): Maybe<CashBackEnabledResponse> {
        val params = hashMapOf<String, Any>()
        params["order_id"] = orderId
        return requestImpl.request("taurus/onlineChangeEnabled", params, CashBackEnabledResponse::class.java)
    }

    fun fetchCashBackDetail(orderId: String, amount: String): Maybe<CashBackDetailResponse> {
        val params = hashMapOf<String, Any>()
        params["order_id"] = orderId
        params["driver_input_amount"] = amount
        // Brazil uses taurus/onlineChangeVerify and every other country uses
        // driver/dOnlineChangeVerify, with identical params.
        val serviceId = if (CountryUtils.isCountry("brazil")) {
            "taurus/onlineChangeVerify"
        } else {
            "driver/dOnlineChangeVerify"
        }
        return requestImpl.request(serviceId, params, CashBackDetailResponse::class.java)
    }

    fun fetchCashBackCompDetail(orderId: String, amount: String): Maybe<CashBackCompDetailResponse> {
        val params = hashMapOf<String, Any>()
        params["order_id"] = orderId
        params["driver_input_amount"] = amount
        // Compensation verify always uses the taurus endpoint with no country switch, taking the
        // same two params as fetchCashBackDetail.
        return requestImpl.request("taurus/cashOrderVerify", params, CashBackCompDetailResponse::class.java)
    }

    fun confirmCashBack(orderId: String, amount: String): Maybe<CashBackConfirmResponse> {
        val params = hashMapOf<String, Any>()
        params["order_id"] = orderId
        params["driver_input_amount"] = amount
        // Same country switch as fetchCashBackDetail, so verify and confirm both go to taurus in
        // Brazil and to driver elsewhere.
        val serviceId = if (CountryUtils.isCountry("brazil")) {
            "taurus/onlineChangeConfirm"
        } else {
            "driver/dOnlineChangeConfirm"
        }
        return requestImpl.request(serviceId, params, CashBackConfirmResponse::class.java)
    }

    /**
     * The caller's map is sent unchanged, so the caller must supply every parameter name the
     * service expects.
     */
    fun compensateCashBack(param: Map<String, Any>): Maybe<CashBackCompConfirmResponse> {
        return requestImpl.request("taurus/cashOrderCompensate", param, CashBackCompConfirmResponse::class.java)
    }

}
